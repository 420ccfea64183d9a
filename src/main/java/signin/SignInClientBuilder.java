package signin;

import android.content.Context;
import android.os.Looper;

import v0.f_2;
import v0.g_2;

final class SignInClientBuilder extends v0.a_2.a_3 {
	@Override
	public final v0.a_2.f_2 a(final Context context, final Looper looper, final x0.c_2 clientSettings, final Object options, final f_2 connectionCallbacks, final g_2 connectionFailedListener) {
		// Anything other than a SignInOptions or null throws ClassCastException here.
		SignInOptions defaultOptions = (SignInOptions) options;
		// With null options the client still always receives a non-null SignInOptions.
		if (defaultOptions == null) {
			defaultOptions = SignInOptions.DEFAULT_OPTIONS;
		}
		return new g1.a_2(context, looper, true, clientSettings, defaultOptions, connectionCallbacks, connectionFailedListener);
	}
}
