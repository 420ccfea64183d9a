package signin;

import android.content.Context;
import android.os.Looper;

import v0.f_2;
import v0.g_2;

final class InternalSignInBuilder extends v0.a_2.a_3 {
	@Override
	public final v0.a_2.f_2 a(final Context context, final Looper looper, final x0.c_2 clientSettings, final Object options, final f_2 connectionCallbacks, final g_2 connectionFailedListener) {
		// Every request for an internal client fails here, before any argument is read.
		throw new NoSuchMethodError();
	}
}
