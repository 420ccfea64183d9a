/*
 * Wraps a gateway node kept by the engine, either an existing one by token or a new one built from
 * its fields. Creating and updating both write the fields and then commit the node. Reads go
 * through tagged strings, with null turned into an empty string. getList gives the computers
 * behind this gateway as a list over this gateway's token. destroy removes the node from the
 * engine, not only the wrapper.
 */
package com.zalmetix.decatur.object;

import com.zalmetix.decatur.CoreInterfaceable;
import com.zalmetix.decatur.DecaturConstants;
import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A gateway node (type 2) in the stored gateway list.
 */
public class Gateway extends CoreInterfaceObject {
	private static final String TAG = "Gateway";

	/**
	 * Wraps an existing token without calling the engine; getGateway uses it.
	 */
	private Gateway(CoreInterfaceable coreInterfaceable, int token) {
		super(coreInterfaceable);
		mToken = token;
	}

	/**
	 * Creates a gateway and saves it.
	 */
	public Gateway(CoreInterfaceable coreInterfaceable, String name, String address, String key, String operator, String password) throws CoreMissingException {
		super(coreInterfaceable);

		JSONObject json = new JSONObject();
		try {
			json.put("Name", name);
			json.put("Address", address);
			json.put("Key", key);
			json.put("Operator", operator);
			json.put("Password", password);
		} catch (JSONException e) {
			// A JSONException is only logged, and the node is still added with the fields already
			// put.
			Log.e(e);
		}

		// The node is added as type kGateway, then committed so it's saved.
		mToken = getCoreMod().addNode(DecaturConstants.kGateway, json.toString());
		getCoreMod().commitNode(mToken);
	}

	public static Gateway getGateway(CoreInterfaceable coreInterfaceable, int token) throws CoreMissingException {
		return new Gateway(coreInterfaceable, token);
	}

	private String getTaggedString(int tag) throws CoreMissingException {
		String value = getCoreMod().getTaggedString(mToken, tag, "");
		// Turning null into an empty string means the getters never return null.
		return value == null ? "" : value;
	}

	public String getName() throws CoreMissingException {
		return getTaggedString(DecaturConstants.tagName);
	}

	public String getAddress() throws CoreMissingException {
		return getTaggedString(DecaturConstants.tagAddress);
	}

	public String getKey() throws CoreMissingException {
		return getTaggedString(DecaturConstants.tagGatewayKey);
	}

	public String getOperator() throws CoreMissingException {
		return getTaggedString(DecaturConstants.tagOperatorName);
	}

	public String getPassword() throws CoreMissingException {
		return getTaggedString(DecaturConstants.tagPassword);
	}

	/**
	 * The computers found behind this gateway.
	 */
	public ManagerList getList() throws CoreMissingException {
		return new ManagerList(this, DecaturConstants.kGatewayComputers, mToken);
	}

	public void updateValues(String name, String address, String key, String operator, String password) throws CoreMissingException {
		// Each field is set separately, and then one commit saves them all; if the engine goes
		// missing partway, the exception skips the commit.
		getCoreMod().setTaggedString(mToken, DecaturConstants.tagName, name);
		getCoreMod().setTaggedString(mToken, DecaturConstants.tagAddress, address);
		getCoreMod().setTaggedString(mToken, DecaturConstants.tagGatewayKey, key);
		getCoreMod().setTaggedString(mToken, DecaturConstants.tagOperatorName, operator);
		getCoreMod().setTaggedString(mToken, DecaturConstants.tagPassword, password);
		getCoreMod().commitNode(mToken);
	}

	public void remove() {
		try {
			getCoreMod().removeNode(mToken);
		} catch (CoreMissingException cme) {
			// A missing engine is logged, and the call returns normally.
			Log.e(TAG, "Exception when removing Gateway", cme);
		}
	}

	@Override
	public void destroy() {
		// Destroying the wrapper deletes the gateway node itself from the engine.
		remove();
	}
}
