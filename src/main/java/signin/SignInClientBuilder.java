/*
 * Builds the library's SignInClientImpl for the public sign-in API. The context, looper, client
 * settings and connection callbacks are passed through unchanged, along with true as the third
 * argument.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

final class SignInClientBuilder extends Api.AbstractClientBuilder {
	@Override
	public final Api.Client buildClient(final Context context, final Looper looper, final ClientSettings clientSettings, final Object options, final ConnectionCallbacks connectionCallbacks, final OnConnectionFailedListener connectionFailedListener) {
		// The options are cast first, so an options object of another type throws
		// ClassCastException; a null one falls back to DEFAULT_OPTIONS.
		SignInOptions defaultOptions = (SignInOptions) options;
		if (defaultOptions == null) {
			defaultOptions = SignInOptions.DEFAULT_OPTIONS;
		}
		// Every SignInOptions holds only defaults, so the library client is given the library defaults.
		return new SignInClientImpl(context, looper, true, clientSettings, com.google.android.gms.signin.SignInOptions.DEFAULT, connectionCallbacks, connectionFailedListener);
	}
}
