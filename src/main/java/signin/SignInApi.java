/*
 * Defines the two sign-in Api constants, each pairing a name with a client builder and its own
 * client key. The public signInApi builds library SignInClientImpl instances through
 * SignInClientBuilder. The internal API uses InternalSignInBuilder, whose build always throws.
 * Profile and email scopes are also created here as static constants.
 */
package signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.signin.internal.SignInClientImpl;

public final class SignInApi {
	private final static Api.ClientKey<SignInClientImpl> clientKey;
	private final static Api.ClientKey<SignInClientImpl> internalClientKey;
	public final static Api.AbstractClientBuilder<SignInClientImpl, SignInOptions> clientBuilder;
	private final static Api.AbstractClientBuilder<SignInClientImpl, Api.ApiOptions> internalBuilder;
	private final static Scope profileScope;
	private final static Scope emailScope;
	public final static Api<SignInOptions> signInApi;
	private final static Api<Api.ApiOptions> internalSignInApi;

	static {
		// Each API gets a separate key so the two clients can be told apart.
		clientKey = new Api.ClientKey<>();
		internalClientKey = new Api.ClientKey<>();
		clientBuilder = new SignInClientBuilder();
		internalBuilder = new InternalSignInBuilder();
		profileScope = new Scope("profile");
		emailScope = new Scope("email");
		signInApi = new Api<>("SignIn.API", clientBuilder, clientKey);
		internalSignInApi = new Api<>("SignIn.INTERNAL_API", internalBuilder, internalClientKey);
	}
}
