package app.parcel.model;

import android.os.IBinder;

import com.google.android.gms.common.ConnectionResult;

/**
 * A connection's id, transport binder, authentication result and flags, as ConnectionInfoCreator
 * reads them from a parcel.
 */
public final class ConnectionInfo {
	final int connectionId;
	final IBinder transportBinder;
	final ConnectionResult authenticationInfo;
	final boolean attendedEnabled;
	final boolean demoEnabled;

	ConnectionInfo(int connectionId, IBinder transportBinder, ConnectionResult authenticationInfo, boolean attendedEnabled, boolean demoEnabled) {
		this.connectionId = connectionId;
		this.transportBinder = transportBinder;
		this.authenticationInfo = authenticationInfo;
		this.attendedEnabled = attendedEnabled;
		this.demoEnabled = demoEnabled;
	}
}
