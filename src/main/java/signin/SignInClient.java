/*
 * Contract for a sign-in client: it connects and takes the ISignInCallbacks it reports to.
 */
package signin;

public interface SignInClient extends com.google.android.gms.common.api.Api.Client {
	void connect();

	void setCallbacks(final com.google.android.gms.signin.internal.ISignInCallbacks callbacks);
}
