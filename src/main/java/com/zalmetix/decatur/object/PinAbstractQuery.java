package com.zalmetix.decatur.object;

import com.zalmetix.decatur.CoreInterfaceable;
import com.zalmetix.decatur.DecaturConstants;
import com.zalmetix.decatur.Notifiable;
import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;

/**
 * A query to the PIN server, started when it is made. The engine reports its kPinQuery* status
 * with CN_STATUSCHANGED (5, query, status, 0): 3 completed, 2 failed, 4 aborted.
 */
public abstract class PinAbstractQuery extends CoreInterfaceObject implements Notifiable {
	private PinListener mListener;

	protected PinAbstractQuery(CoreInterfaceable coreInterfaceable, PinListener listener) {
		super(coreInterfaceable);
		mListener = listener;
	}

	public abstract String getPin();

	protected abstract void onCompleted(PinListener listener) throws CoreMissingException;

	public synchronized void setListener(PinListener listener) {
		mListener = listener;
	}

	public void cancel() {
		try {
			getCoreMod().cancelPinQuery(mToken);
		} catch (CoreMissingException cme) {
			Log.e(cme);
		}
	}

	@Override
	public void onNotification(int type, int instance, int status, int additional) {
		PinListener listener;
		synchronized (this) {
			listener = mListener;
		}
		if (type != DecaturConstants.CN_STATUSCHANGED || listener == null) return;

		try {
			if (status == DecaturConstants.kPinQueryCompleted) onCompleted(listener);
			else if (status == DecaturConstants.kPinQueryFailed) listener.onPinFailed();
		} catch (CoreMissingException cme) {
			Log.e(cme);
			listener.onPinFailed();
		}
	}

	@Override
	public void destroy() {
		cancel();
	}

	public static abstract class PinListener {
		public void onGenerated(String pin) {}

		/**
		 * @param name the computer's name
		 * @param address its address
		 * @param viaGateway whether it is reached through a gateway
		 * @param macAddress its MAC address
		 * @param macAddressFromGateway the gateway's MAC address
		 */
		public void onResolved(String name, String address, boolean viaGateway, String macAddress, String macAddressFromGateway) {}

		public void onPinFailed() {}
	}
}
