package com.zalmetix.decatur.object;

import android.content.Context;
import android.text.TextUtils;

import com.zalmetix.decatur.DecaturConstants;
import com.zalmetix.decatur.Notifiable;
import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;
import com.zalmetix.manager.R;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inventory of a connected computer. The engine gathers it and reports CN_INVENTORYUPDATED
 * (37); its data (tag 311) is a JSON object of sections, each an object of item names and
 * values, which is turned into an HTML page.
 */
public class Inventory extends CoreInterfaceObject implements Notifiable {
	private static final String TAG = "Inventory";

	private final Client mClient;
	private OnRefreshInventory mListener;

	private Inventory(Client client) {
		super(client);
		mClient = client;
	}

	public static Inventory getInventory(Client client) throws CoreMissingException {
		return new Inventory(client);
	}

	/**
	 * Asks for the inventory the engine holds; the HTML goes to the listener.
	 */
	public void getHTML(OnRefreshInventory listener) throws CoreMissingException {
		addListener(listener);
		mToken = getCoreMod().createInventory(mClient.getSessionid(), false, this);
	}

	/**
	 * Asks the computer for its inventory again; the HTML goes to the listener.
	 */
	public void refreshInventory(OnRefreshInventory listener) throws CoreMissingException {
		addListener(listener);
		mToken = getCoreMod().createInventory(mClient.getSessionid(), true, this);
	}

	public synchronized void addListener(OnRefreshInventory listener) {
		mListener = listener;
	}

	public synchronized void removeListener() {
		mListener = null;
	}

	@Override
	public void onNotification(int type, int instance, int reason, int additional) {
		OnRefreshInventory listener;
		synchronized (this) {
			listener = mListener;
		}
		if (type != DecaturConstants.CN_INVENTORYUPDATED || listener == null) return;

		try {
			listener.onReceivedParsedHtml(toHtml(listener.getContext(), getCoreMod().getTaggedString(instance, DecaturConstants.tagInventory, "")));
		} catch (CoreMissingException cme) {
			Log.e(cme);
		}
	}

	private String toHtml(Context context, String data) throws CoreMissingException {
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"></head><body><h1>");
		html.append(TextUtils.htmlEncode(context.getString(R.string.inventoryForS, mClient.getName()))).append("</h1>");

		try {
			JSONObject sections = new JSONObject(data);
			for (Iterator<String> s = sections.keys(); s.hasNext(); ) {
				String section = s.next();
				JSONObject items = sections.getJSONObject(section);
				html.append("<h2>").append(TextUtils.htmlEncode(section)).append("</h2><table>");
				for (Iterator<String> i = items.keys(); i.hasNext(); ) {
					String item = i.next();
					html.append("<tr><th align=\"left\">").append(TextUtils.htmlEncode(item)).append("</th><td>")
							.append(TextUtils.htmlEncode(items.optString(item))).append("</td></tr>");
				}
				html.append("</table>");
			}
		} catch (JSONException e) {
			Log.e(TAG, "Inventory data not readable", e);
		}

		return html.append("</body></html>").toString();
	}

	@Override
	public void destroy() {
		removeListener();
	}

	public interface OnRefreshInventory {
		Context getContext();

		void onReceivedParsedHtml(String html);
	}
}
