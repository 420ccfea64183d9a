package signin;

import com.google.android.gms.common.api.Scope;

/**
 * Pairs each sign-in API name with its own builder and its own client key, one public and one
 * internal.
 */
public final class SignInApi {
	private final static v0.a_2.g_2<g1.a_2> clientKey;
	private final static v0.a_2.g_2<g1.a_2> internalClientKey;
	public final static v0.a_2.a_3<g1.a_2, SignInOptions> clientBuilder;
	private final static v0.a_2.a_3<g1.a_2, Object> internalBuilder;
	private final static Scope profileScope;
	private final static Scope emailScope;
	public final static v0.a_2<SignInOptions> signInApi;
	private final static v0.a_2<Object> internalSignInApi;

	static {
		// Each API gets a distinct key instance, even though both are typed on the same client
		// class.
		clientKey = new v0.a_2.g_2<>();
		internalClientKey = new v0.a_2.g_2<>();
		clientBuilder = new SignInClientBuilder();
		internalBuilder = new InternalSignInBuilder();
		profileScope = new Scope("profile");
		emailScope = new Scope("email");
		signInApi = new v0.a_2<>("SignIn.API", clientBuilder, clientKey);
		internalSignInApi = new v0.a_2<>("SignIn.INTERNAL_API", internalBuilder, internalClientKey);
	}
}
