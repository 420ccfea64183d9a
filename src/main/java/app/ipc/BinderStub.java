package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Provides a common structure for Binder stub behavior.
 */
public class BinderStub extends Binder implements IInterface {

	
	/**
	 * Initializes this stub and binds an interface descriptor to this binder.
	 * @param descriptor value to associate an interface type
	 */
	protected BinderStub(String descriptor) {
		// attachInterface makes queryLocalInterface return this stub for the descriptor, so
		// callers in the same process can skip parceling.
		this.attachInterface(this, descriptor);
	}

	
	
	
	@Override
	public IBinder asBinder() {
		return this;
	}

	/**
	 * Custom transaction handler, override to provide handling for interface implementation
	 * @param code request identifier for the service
	 * @param data optional parcel comprising data required
	 * @param reply optional parcel for the service response
	 * @param flags transaction flags
	 * @return true when the request was consumed, or false to fallback onto default behavior
	 */
	protected boolean onLocalTransact(int code, Parcel data, Parcel reply,
			int flags) {
		return false;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		boolean consumed=false;
		// Codes above the last user call code are system transactions
		if (code > LAST_CALL_TRANSACTION) {
			consumed =  super.onTransact(code, data, reply, flags);
		} else {
			// User call codes must carry the matching token. A mismatch throws SecurityException
			// before onLocalTransact runs.
			data.enforceInterface(getInterfaceDescriptor());
		}
		
		if(consumed)
			return true;
		
		// System codes the base Binder did not consume also reach onLocalTransact, without a token
		// check.
		return onLocalTransact(code, data, reply, flags);
	}
}
