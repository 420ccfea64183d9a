package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Provides a common structure for Binder proxy behavior.
 */
public class BinderProxy implements IInterface {
	
	private final IBinder	remote;
	private final String	descriptor;

	
	/**
	 * Initializes the proxy for an interface and associates parcel descriptor.
	 * @param iBinder binder representing interface required implementation
	 * @param descriptor value to associate an interface type 
	 */
	protected BinderProxy(IBinder iBinder, String descriptor) {
		remote = iBinder;
		this.descriptor = descriptor;
	}
	
	
	
	
	@Override
	public IBinder asBinder() {
		return remote;
	}
	
	
	/**
	 * Prepares a parcel for transacting through a Binder.
	 * @return parcel populated with the interface token
	 */
	protected final Parcel obtainParcelWithToken() {
		// The interface token goes in first, because the stub's enforceInterface check reads it
		// before any arguments.
		Parcel parcel = Parcel.obtain();
		parcel.writeInterfaceToken(descriptor);
		return parcel;
	}
	
	
	/**
	 * Transmits the parcel to the service and receive the result
	 * @param code request identifier for the service
	 * @param data parcel comprising the request data, recycled afterwards
	 * @return parcel containing the service response
	 * @throws RemoteException Typically representing a connection failed to the service, i.e. it is no longer available
	 */
	protected final Parcel transactAndRecycle(int code, Parcel data)
			throws RemoteException {
		// The caller owns the returned reply and must recycle it. The data parcel is recycled on
		// every path, including failures.
		Parcel reply = Parcel.obtain();
		try {
			remote.transact(code, data, reply, 0);
			// Rethrows an exception that the remote side wrote into the reply, so a remote failure
			// surfaces here rather than as an unreadable reply.
			reply.readException();
		} catch(RuntimeException | RemoteException e) {
			// The caller never receives the reply on this path, so it is recycled here.
			reply.recycle();
			throw e;
		} finally {
			data.recycle();
		}
		
		return reply;
	}
}
