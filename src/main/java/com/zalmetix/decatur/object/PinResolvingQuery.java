/*
 * Resolves a PIN to a computer. The constructor turns the PIN and the generated flag into a JSON
 * request and creates the engine query, which starts at once. When the inherited notification
 * handler sees the query complete, it calls onCompleted, which reads the result tags from the
 * query token and passes them to the listener.
 */
package com.zalmetix.decatur.object;

import com.zalmetix.decatur.CoreInterfaceable;
import com.zalmetix.decatur.DecaturConstants;
import com.zalmetix.decatur.CoreMod;
import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the PIN server for the computer whose user typed in the PIN. A generated PIN is waited
 * for until a computer holds it.
 */
public class PinResolvingQuery extends PinAbstractQuery {
	private final String mPin;

	public PinResolvingQuery(CoreInterfaceable coreInterfaceable, String pin, boolean wasGenerated, PinListener listener) throws CoreMissingException {
		super(coreInterfaceable, listener);
		mPin = pin;

		// For example, pin "1234" with wasGenerated true is sent as
		// {"Pin":"1234","Generated":true}.
		JSONObject json = new JSONObject();
		try {
			json.put("Pin", pin);
			json.put("Generated", wasGenerated);
		} catch (JSONException e) {
			// A JSONException is only logged, and the query is still created with the keys put so
			// far.
			Log.e(e);
		}
		// The token is set last; if the core is missing, the constructor throws and no query
		// exists.
		mToken = getCoreMod().createPinQuery(getUserID(), json.toString(), this);
	}

	@Override
	public String getPin() {
		return mPin;
	}

	@Override
	protected void onCompleted(PinListener listener) throws CoreMissingException {
		CoreMod core = getCoreMod();
		// viaGateway is true only when the transport tag reads 3. The name and address are read
		// with "" as the default and both MAC addresses with null.
		listener.onResolved(core.getTaggedString(mToken, DecaturConstants.tagName, ""), core.getTaggedString(mToken, DecaturConstants.tagAddress, ""), core.getTaggedInt(mToken, DecaturConstants.tagTransport, 0) == 3,
				core.getTaggedString(mToken, DecaturConstants.tagMacAddress, null), core.getTaggedString(mToken, DecaturConstants.tagMacAddressFromGateway, null));
	}
}
