package com.zalmetix.decatur.object;

import com.zalmetix.decatur.CoreInterfaceable;
import com.zalmetix.decatur.DecaturConstants;
import com.zalmetix.decatur.exceptions.CoreMissingException;

/**
 * Asks the PIN server for a new PIN for a remote user to type in.
 */
public class PinGeneratingQuery extends PinAbstractQuery {

	public PinGeneratingQuery(CoreInterfaceable coreInterfaceable, PinListener listener) throws CoreMissingException {
		super(coreInterfaceable, listener);
		mToken = getCoreMod().createPinQuery(getUserID(), "{}", this);
	}

	/**
	 * @return the PIN, or null until it is generated
	 */
	@Override
	public String getPin() {
		try {
			String pin = getCoreMod().getTaggedString(mToken, DecaturConstants.tagPin, "");
			return pin == null || pin.equals("") ? null : pin;
		} catch (CoreMissingException cme) {
			return null;
		}
	}

	@Override
	protected void onCompleted(PinListener listener) {
		listener.onGenerated(getPin());
	}
}
