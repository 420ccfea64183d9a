package signin;

/**
 * The sign-in client adds only connect and setCallbacks to the base client contract.
 */
public interface SignInClient extends v0.a_2.f_2 {
	void connect();

	void setCallbacks(final g1.e_2 callbacks);
}
