// Stand-in for the native engine: the real CoreModImpl is a JNI class over the native library,
// which is not available. This is a plain in-memory engine over a simulated network read from
// JSON (system property decatur.network, else the class-path resource network.json). No network
// traffic is ever sent. The public static remote* methods act as the user at a remote computer.
package com.zalmetix.decatur;

import static com.zalmetix.decatur.DecaturConstants.*;

import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CoreModImpl implements CoreMod, CoreInterfaceable {

	/** Runs work on the thread that draws a view. */
	public interface Handler {
		void post(Runnable r);
	}

	private static final int NODE = 1, LIST = 2, SESSION = 3, THUMBNAIL = 4, FIND = 5, CHAT = 6, LINE = 7, PIN = 8,
			INVENTORY = 9, VIEW = 10, USER = 11;

	/** An engine object: its kind, tagged values and the notifier it reports to. */
	private static class Obj {
		final int kind;
		final int token;
		final Map<Integer, Object> tags = new HashMap<Integer, Object>();
		Notifiable notifier;
		int status;
		int type = -1;
		int node = -1;
		int session = -1;
		int attempts = 3;
		/** sessions: await the user's acknowledgement; PIN queries: the PIN was generated */
		boolean flag;
		/** sessions: the address; finds: the filter; chats: the topic; PIN queries: the PIN */
		String text = "";
		String options = "";
		SimulatedNetwork.Machine machine;
		final List<Integer> items = new ArrayList<Integer>();
		final Set<Notifiable> notifiers = new LinkedHashSet<Notifiable>();
		float offsetX;

		Obj(int kind, int token) {
			this.kind = kind;
			this.token = token;
		}
	}

	private static final String ENCRYPTED = "enc:";
	private static final Object LOCK = new Object();
	private static final Map<Integer, Obj> sObjects = new HashMap<Integer, Obj>();
	private static final Map<String, Object> sConfig = new HashMap<String, Object>();
	private static final SecureRandom sRandom = new SecureRandom();
	private static SimulatedNetwork sNetwork;
	private static int sNextToken = 1;
	private static int sUser;
	private static long sNSValue;

	/**
	 * Starts the engine afresh: no nodes, lists or sessions, the network as its file describes it.
	 * The configuration lives as long as the process; tokens are never given out twice.
	 */
	public CoreModImpl() {
		synchronized (LOCK) {
			sObjects.clear();
			sNetwork = SimulatedNetwork.load();
			Obj user = create(USER);
			user.tags.put(tagSecretKeyAlgorithm, "PBKDF2WithHmacSHA1");
			user.tags.put(tagCipherAlgorithm, "AES/CBC/PKCS5Padding");
			user.tags.put(tagSecretKeyAlgorithmSpec, "AES");
			user.tags.put(tagIterationCount, 1000);
			user.tags.put(tagKeyLength, 128);
			user.tags.put(tagEventInjectionVersionCode, 0);
			user.tags.put(tagUtilsInjectionKey, "injection" + user.token);
			user.tags.put(tagUtilsLegacyKey, "legacy" + user.token);
			user.tags.put(tagSettingsKey, "settings" + user.token);
			sUser = user.token;
		}
	}

	/** Stops the engine: it reports nothing more, and every session is closed. */
	public void shutdown() {
		synchronized (LOCK) {
			for (Obj obj : sObjects.values()) {
				obj.notifier = null;
				obj.notifiers.clear();
			}
			for (Obj obj : new ArrayList<Obj>(sObjects.values())) {
				if (obj.kind == SESSION) closeSession(obj.token);
			}
		}
	}

	@Override
	public CoreMod getCoreMod() {
		return this;
	}

	@Override
	public int getUserID() {
		return sUser;
	}

	// ---- plumbing

	private static Obj create(int kind) {
		Obj obj = new Obj(kind, sNextToken++);
		sObjects.put(obj.token, obj);
		return obj;
	}

	private static Obj get(int token, int kind) {
		Obj obj = sObjects.get(token);
		return obj != null && obj.kind == kind ? obj : null;
	}

	/** Delivers a notification later on the main looper, never inside the call that caused it. */
	private static void send(final Notifiable notifier, final int type, final int instance, final int reason, final int additional) {
		if (notifier == null) return;
		post(new Runnable() {
			public void run() {
				notifier.onNotification(type, instance, reason, additional);
			}
		});
	}

	private static void post(Runnable runnable) {
		new android.os.Handler(Looper.getMainLooper()).post(runnable);
	}

	/** Runs an engine step later on the main looper, under the engine lock. */
	private static void step(final Runnable runnable) {
		post(new Runnable() {
			public void run() {
				synchronized (LOCK) {
					runnable.run();
				}
			}
		});
	}

	private static String str(Obj obj, int tag) {
		Object value = obj == null ? null : obj.tags.get(tag);
		return value instanceof String ? (String) value : "";
	}

	// ---- nodes

	@Override
	public int addNode(int type, String json) {
		synchronized (LOCK) {
			Obj node = create(NODE);
			node.type = type;
			try {
				JSONObject o = new JSONObject(json);
				node.tags.put(tagName, o.optString("Name"));
				node.tags.put(tagAddress, o.optString("Address"));
				if (o.has("Transport")) node.tags.put(tagTransport, o.optInt("Transport"));
				if (o.has("MacAddress")) node.tags.put(tagMacAddress, o.optString("MacAddress"));
				if (o.has("MacAddressFromGateway")) node.tags.put(tagMacAddressFromGateway, o.optString("MacAddressFromGateway"));
				if (o.has("Key")) node.tags.put(tagGatewayKey, o.optString("Key"));
				if (o.has("Operator")) node.tags.put(tagOperatorName, o.optString("Operator"));
				if (o.has("Password")) node.tags.put(tagPassword, o.optString("Password"));
			} catch (JSONException e) {
				android.util.Log.e("CoreModImpl", "addNode: " + e);
			}
			if (type == kClient) {
				SimulatedNetwork.Machine machine = sNetwork.find(str(node, tagAddress));
				describe(node, machine);
				// a client added without a name goes by the computer's name, else by its address
				if (str(node, tagName).equals("")) node.tags.put(tagName, machine != null ? machine.name : str(node, tagAddress));
			}
			return node.token;
		}
	}

	/** What the engine learns of a computer it can reach. */
	private static void describe(Obj node, SimulatedNetwork.Machine machine) {
		if (machine == null) return;
		node.tags.put(tagHostname, machine.hostname);
		node.tags.put(tagPlatformOS, machine.os);
		node.tags.put(tagPlatformVariant, machine.variant);
		node.tags.put(tagPlatformArch, machine.arch);
		node.tags.put(tagUpdateRequired, false);
		node.tags.put(tagNsm1100OrLater, true);
		if (machine.mac != null && !node.tags.containsKey(tagMacAddress)) node.tags.put(tagMacAddress, machine.mac);
	}

	@Override
	public void commitNode(int token) {
		synchronized (LOCK) {
			Obj node = get(token, NODE);
			if (node == null) return;
			if (Boolean.TRUE.equals(node.tags.get(tagExcludeFromRecent))) listRemove(list(kRecentComputers, -1), node);
			Obj stored = list(node.type == 2 ? 5 : 2, -1);
			if (stored.items.contains(token)) {
				listUpdated(node);
			} else if (!Boolean.TRUE.equals(node.tags.get(tagExcludeFromRecent)) || node.type == kGateway) {
				listAdd(stored, node);
			}
		}
	}

	@Override
	public void removeNode(int token) {
		synchronized (LOCK) {
			Obj node = get(token, NODE);
			if (node == null) return;
			int session = getSessionForNode(token);
			if (session != -1) closeSession(session);
			for (Obj list : new ArrayList<Obj>(sObjects.values())) {
				if (list.kind == LIST) listRemove(list, node);
			}
			sObjects.remove(token);
		}
	}

	// ---- tagged values

	@Override
	public boolean getTaggedBool(int token, int tag, boolean defaultValue) {
		synchronized (LOCK) {
			Obj obj = sObjects.get(token);
			Object value = obj == null ? null : obj.tags.get(tag);
			return value instanceof Boolean ? (Boolean) value : defaultValue;
		}
	}

	@Override
	public int getTaggedInt(int token, int tag, int defaultValue) {
		synchronized (LOCK) {
			Obj obj = sObjects.get(token);
			Object value = obj == null ? null : obj.tags.get(tag);
			return value instanceof Integer ? (Integer) value : defaultValue;
		}
	}

	@Override
	public String getTaggedString(int token, int tag, String defaultValue) {
		synchronized (LOCK) {
			Obj obj = sObjects.get(token);
			Object value = obj == null ? null : obj.tags.get(tag);
			return value instanceof String ? (String) value : defaultValue;
		}
	}

	@Override
	public byte[] getTaggedBlob(int token, int tag, byte[] defaultValue) {
		synchronized (LOCK) {
			Obj obj = sObjects.get(token);
			Object value = obj == null ? null : obj.tags.get(tag);
			return value instanceof byte[] ? (byte[]) value : defaultValue;
		}
	}

	private static void setTag(int token, int tag, Object value) {
		Obj obj = sObjects.get(token);
		if (obj == null) return;
		obj.tags.put(tag, value);
		if (obj.kind == VIEW) send(obj.notifier, CN_VIEWINVALIDATED, token, 0, 0);
	}

	@Override
	public void setTaggedBool(int token, int tag, boolean value) {
		synchronized (LOCK) {
			setTag(token, tag, value);
		}
	}

	@Override
	public void setTaggedInt(int token, int tag, int value) {
		synchronized (LOCK) {
			setTag(token, tag, value);
		}
	}

	@Override
	public void setTaggedString(int token, int tag, String value) {
		synchronized (LOCK) {
			setTag(token, tag, value);
		}
	}

	// ---- configuration

	private static Object config(String section, String key, Object defaultValue) {
		Object value = sConfig.get(section + "/" + key);
		if (value != null) return value;
		switch (section + "/" + key) {
		case "General/UseCompression":
			return true;
		case "Connectivity/DefaultPort":
			return 5405;
		case "Connectivity/TicklePeriod":
			return 18;
		case "Keyboard/RemoteLayout":
			return "en-GB";
		default:
			return defaultValue;
		}
	}

	@Override
	public String getConfigString(String section, String key, String defaultValue) {
		synchronized (LOCK) {
			Object value = config(section, key, defaultValue);
			return value instanceof String ? (String) value : "";
		}
	}

	@Override
	public int getConfigInt(String section, String key, int defaultValue) {
		synchronized (LOCK) {
			Object value = config(section, key, defaultValue);
			return value instanceof Integer ? (Integer) value : defaultValue;
		}
	}

	@Override
	public boolean getConfigBool(String section, String key, boolean defaultValue) {
		synchronized (LOCK) {
			Object value = config(section, key, defaultValue);
			return value instanceof Boolean ? (Boolean) value : defaultValue;
		}
	}

	@Override
	public void setConfigString(String section, String key, String value) {
		synchronized (LOCK) {
			sConfig.put(section + "/" + key, value == null ? "" : value);
		}
	}

	@Override
	public void setConfigInt(String section, String key, int value) {
		synchronized (LOCK) {
			sConfig.put(section + "/" + key, value);
		}
	}

	@Override
	public void setConfigBool(String section, String key, boolean value) {
		synchronized (LOCK) {
			sConfig.put(section + "/" + key, value);
		}
	}

	/**
	 * Mode 0 gives the security key of a password, modes 1-3 encrypt a value and 4-6 decrypt it.
	 */
	@Override
	public String convertPassword(String json) {
		try {
			JSONObject o = new JSONObject(json);
			int mode = o.optInt("Mode");
			byte[] password = o.optString("Password").getBytes(StandardCharsets.UTF_8);
			if (mode == kEncryptSecurityKey) {
				StringBuilder key = new StringBuilder();
				for (byte b : MessageDigest.getInstance("SHA-256").digest(password)) key.append(String.format(Locale.ROOT, "%02X", b));
				return key.substring(0, 32);
			} else if (mode <= kEncryptGatewayPassword) {
				return ENCRYPTED + Base64.encodeToString(password, Base64.NO_WRAP | Base64.URL_SAFE);
			} else {
				String value = o.optString("Password");
				// a value that was never encrypted stays as it is
				return value.startsWith(ENCRYPTED) ? new String(Base64.decode(value.substring(ENCRYPTED.length()), Base64.URL_SAFE), StandardCharsets.UTF_8) : value;
			}
		} catch (JSONException | NoSuchAlgorithmException | IllegalArgumentException e) {
			return "";
		}
	}

	@Override
	public long getNSValue() {
		synchronized (LOCK) {
			return ++sNSValue;
		}
	}

	// ---- lists: 1 active, 2 stored, 3 browsed, 4 recent, 5 gateways, 7 a gateway's computers

	private static Obj list(int type, int node) {
		for (Obj obj : sObjects.values()) {
			if (obj.kind == LIST && obj.type == type && obj.node == node) return obj;
		}
		Obj list = create(LIST);
		list.type = type;
		list.node = node;
		return list;
	}

	private static void listAdd(Obj list, Obj node) {
		if (list.items.contains(node.token)) return;
		list.items.add(node.token);
		for (Notifiable n : list.notifiers) send(n, CN_LISTITEMADDED, list.token, node.token, node.type);
	}

	private static void listRemove(Obj list, Obj node) {
		if (!list.items.remove((Integer) node.token)) return;
		for (Notifiable n : list.notifiers) send(n, CN_LISTITEMREMOVED, list.token, node.token, node.type);
	}

	private static void listUpdated(Obj node) {
		for (Obj list : sObjects.values()) {
			if (list.kind == LIST && list.items.contains(node.token)) {
				for (Notifiable n : list.notifiers) send(n, CN_LISTITEMUPDATED, list.token, node.token, node.type);
			}
		}
	}

	@Override
	public int getList(int userID, int listType, int node, Notifiable notifier) {
		synchronized (LOCK) {
			Obj list = list(listType, node);
			if (notifier != null) list.notifiers.add(notifier);
			return list.token;
		}
	}

	@Override
	public int getListCount(int token) {
		synchronized (LOCK) {
			Obj list = get(token, LIST);
			return list == null ? 0 : list.items.size();
		}
	}

	@Override
	public int getListItem(int token, int index) {
		synchronized (LOCK) {
			Obj list = get(token, LIST);
			return list == null || index < 0 || index >= list.items.size() ? -1 : list.items.get(index);
		}
	}

	// ---- sessions

	@Override
	public int createSession(int userID, int type, String json, Notifiable notifier) {
		synchronized (LOCK) {
			Obj session = create(SESSION);
			session.notifier = notifier;
			session.status = kSessionInitialized;
			try {
				JSONObject o = new JSONObject(json);
				session.node = o.optInt("node", -1);
				session.text = o.optString("Address", o.optString("Hostname"));
				session.tags.put(tagAddress, session.text);
				session.flag = o.optBoolean("AwaitUserAcknowledgement", true);
			} catch (JSONException e) {
				return -1;
			}
			if (get(session.node, NODE) == null) {
				session.node = addNode(kClient, "{\"Name\":" + JSONObject.quote(session.text) + ",\"Address\":" + JSONObject.quote(session.text) + "}");
			}
			send(notifier, CN_SESSIONSTATUSCHANGED, session.token, kSessionInitialized, 0);
			return session.token;
		}
	}

	private static void status(Obj session, int status, int code) {
		session.status = status;
		if (status == kSessionRejected) session.tags.put(tagRejectCode, code);
		send(session.notifier, CN_SESSIONSTATUSCHANGED, session.token, status, code);
	}

	@Override
	public void connectSession(final int token) {
		synchronized (LOCK) {
			final Obj session = get(token, SESSION);
			if (session == null || session.status == kSessionClosed) return;
			status(session, kSessionConnecting, 0);
			step(new Runnable() {
				public void run() {
					if (session.status != kSessionConnecting) return;
					Obj node = get(session.node, NODE);
					SimulatedNetwork.Machine machine = sNetwork.find(session.text);
					boolean viaGateway = node != null && Integer.valueOf(3).equals(node.tags.get(tagTransport));
					if (machine == null || (machine.gateway != null && !viaGateway) || !throughNamedGateway(session.text, machine)) {
						status(session, kSessionDisconnected, 0);
						return;
					}
					session.machine = machine;
					if (node != null) describe(node, machine);
					if (machine.user != null) {
						status(session, kSessionAuthenticationFailed, session.attempts);
					} else {
						accept(session);
					}
				}
			});
		}
	}

	/** An address "gateway/address" reaches the computer only through that stored gateway, with its address and key. */
	private static boolean throughNamedGateway(String address, SimulatedNetwork.Machine machine) {
		if (address.indexOf('/') < 0) return true;
		String name = address.substring(address.startsWith(">") ? 1 : 0, address.indexOf('/'));
		for (int token : list(kGateways, -1).items) {
			Obj gateway = get(token, NODE);
			if (gateway != null && str(gateway, tagName).equals(name) && sNetwork.isBehind(machine, str(gateway, tagAddress), str(gateway, tagGatewayKey))) return true;
		}
		return false;
	}

	/** The remote computer takes the link, asking its user first when it is set to; the user may decline. */
	private static void accept(final Obj session) {
		if (session.machine.acknowledge && session.flag) {
			status(session, kSessionAwaitingUserAcknowledgement, 0);
			step(new Runnable() {
				public void run() {
					if (session.status != kSessionAwaitingUserAcknowledgement) return;
					if (session.machine.decline) status(session, kSessionRejected, kRemoteRejected); else connected(session);
				}
			});
		} else {
			connected(session);
		}
	}

	private static void connected(Obj session) {
		SimulatedNetwork.Machine machine = session.machine;
		session.tags.put(tagCanDoChatEx, true);
		session.tags.put(tagCanDoInventory, true);
		session.tags.put(tagCanDoViewWatch, true);
		session.tags.put(tagCanDoViewShare, true);
		session.tags.put(tagCanDoViewControl, machine.control);
		session.tags.put(tagCanDoFunctionKeys, true);
		session.tags.put(tagBatteryLevel, machine.battery);
		session.tags.put(tagHasACPower, machine.charging);
		session.tags.put(tagWlanLevel, machine.wifi);
		Obj node = get(session.node, NODE);
		if (node != null) {
			listAdd(list(kActiveComputers, -1), node);
			if (!Boolean.TRUE.equals(node.tags.get(tagExcludeFromRecent))) listAdd(list(kRecentComputers, -1), node);
		}
		status(session, kSessionConnected, 0);
	}

	@Override
	public void loginSession(int token) {
		synchronized (LOCK) {
			final Obj session = get(token, SESSION);
			if (session == null || session.status != kSessionAuthenticationFailed) return;
			status(session, kSessionAuthenticating, 0);
			step(new Runnable() {
				public void run() {
					if (session.status != kSessionAuthenticating) return;
					SimulatedNetwork.Machine machine = session.machine;
					if (machine.user.equals(str(session, tagUsername)) && machine.password.equals(str(session, tagPassword))) {
						accept(session);
					} else if (--session.attempts > 0) {
						status(session, kSessionAuthenticationFailed, session.attempts);
					} else {
						status(session, kSessionRejected, kRemoteAuthenticationFailed);
					}
				}
			});
		}
	}

	@Override
	public int getSessionStatus(int token) {
		synchronized (LOCK) {
			Obj session = get(token, SESSION);
			return session == null ? kSessionClosed : session.status;
		}
	}

	@Override
	public void disconnectSession(int token) {
		synchronized (LOCK) {
			final Obj session = get(token, SESSION);
			if (session == null) return;
			if (session.status == kSessionConnecting || session.status == kSessionAuthenticating || session.status == kSessionAuthenticationFailed || session.status == kSessionAwaitingUserAcknowledgement) {
				status(session, kSessionAborted, 0);
				return;
			}
			if (session.status != kSessionConnected) return;
			status(session, kSessionDisconnecting, 0);
			step(new Runnable() {
				public void run() {
					if (session.status != kSessionDisconnecting) return;
					Obj node = get(session.node, NODE);
					if (node != null) listRemove(list(kActiveComputers, -1), node);
					status(session, kSessionDisconnected, 0);
				}
			});
		}
	}

	@Override
	public void closeSession(int token) {
		synchronized (LOCK) {
			Obj session = get(token, SESSION);
			if (session == null || session.status == kSessionClosed) return;
			Obj node = get(session.node, NODE);
			if (node != null) listRemove(list(kActiveComputers, -1), node);
			for (Obj obj : new ArrayList<Obj>(sObjects.values())) {
				if (obj.kind == CHAT && obj.items.contains(token)) ejectChatSession(obj.token, token);
				if (obj.kind == THUMBNAIL && Integer.valueOf(token).equals(obj.tags.get(tagSession))) obj.status = kThumbnailAborted;
			}
			if (session.status == kSessionConnected) status(session, kSessionDisconnected, 0);
			status(session, kSessionClosed, 0);
		}
	}

	@Override
	public int getSessionForNode(int node) {
		synchronized (LOCK) {
			for (Obj obj : sObjects.values()) {
				if (obj.kind == SESSION && obj.node == node && obj.status != kSessionClosed) return obj.token;
			}
			return -1;
		}
	}

	@Override
	public int getNodeForSession(int token) {
		synchronized (LOCK) {
			Obj session = get(token, SESSION);
			return session == null ? -1 : session.node;
		}
	}

	@Override
	public int getAttachedObject(int session, String kind, String params) {
		synchronized (LOCK) {
			if (!kind.equals("Thumbnail")) return -1;
			for (Obj obj : sObjects.values()) {
				if (obj.kind == THUMBNAIL && Integer.valueOf(session).equals(obj.tags.get(tagSession)) && obj.status != kThumbnailAborted) return obj.token;
			}
			return -1;
		}
	}

	@Override
	public void sendMessage(int token, String text, int timeout) {
		synchronized (LOCK) {
			Obj session = get(token, SESSION);
			if (session != null && session.status == kSessionConnected) {
				session.machine.messages.add(text);
				session.machine.messageTimeouts.add(timeout);
			}
		}
	}

	@Override
	public void sendKey(int token, int keyCode, boolean down) {
		synchronized (LOCK) {
			Obj session = get(token, SESSION);
			if (session != null && session.status == kSessionConnected) session.machine.keys.add(down ? keyCode : -keyCode);
		}
	}

	@Override
	public void sendMouseEvent(int token, int x, int y, int buttons) {
		synchronized (LOCK) {
			Obj session = get(token, SESSION);
			if (session != null && session.status == kSessionConnected) session.machine.mouse.add(new int[] {x, y, buttons});
		}
	}

	// ---- thumbnails: a closed one is aborted

	@Override
	public int createThumbnail(int userID, String params, Notifiable notifier) {
		synchronized (LOCK) {
			Obj thumbnail = create(THUMBNAIL);
			thumbnail.notifier = notifier;
			return thumbnail.token;
		}
	}

	@Override
	public void attachThumbnail(int token, int maximumTimeToPause) {
		synchronized (LOCK) {
			Obj thumbnail = get(token, THUMBNAIL);
			if (thumbnail == null || thumbnail.status == kThumbnailAborted) return;
			Object session = thumbnail.tags.get(tagSession);
			Obj s = session instanceof Integer ? get((Integer) session, SESSION) : null;
			if (s == null || s.status != kSessionConnected) return;
			int width = Math.max(4, getTaggedInt(token, tagRequestedWidth, 64)), height = Math.max(4, getTaggedInt(token, tagRequestedHeight, 40));
			// a solid RGB 565 picture in a colour of the computer
			int colour = s.machine.name.hashCode() & 0xFFFF;
			byte[] image = new byte[width * height * 2];
			for (int i = 0; i < image.length; i += 2) {
				image[i] = (byte) colour;
				image[i + 1] = (byte) (colour >> 8);
			}
			thumbnail.tags.put(tagWidth, width);
			thumbnail.tags.put(tagHeight, height);
			thumbnail.tags.put(tagImage, image);
			thumbnail.status = kThumbnailAttached;
			send(thumbnail.notifier, CN_THUMBNAILUPDATED, token, 0, 0);
		}
	}

	@Override
	public void detachThumbnail(int token) {
		synchronized (LOCK) {
			Obj thumbnail = get(token, THUMBNAIL);
			if (thumbnail != null && thumbnail.status != kThumbnailAborted) thumbnail.status = kThumbnailDetached;
		}
	}

	@Override
	public void closeThumbnail(int token) {
		synchronized (LOCK) {
			Obj thumbnail = get(token, THUMBNAIL);
			if (thumbnail != null) thumbnail.status = kThumbnailAborted;
		}
	}

	@Override
	public int getThumbnailStatus(int token) {
		synchronized (LOCK) {
			Obj thumbnail = get(token, THUMBNAIL);
			return thumbnail == null ? kThumbnailAborted : thumbnail.status;
		}
	}

	// ---- searches: status 0 initialised, 1 running, 2 completed, 3 aborted

	@Override
	public int createFind(int userID, String text, String options, Notifiable notifier) {
		synchronized (LOCK) {
			Obj find = create(FIND);
			find.notifier = notifier;
			find.text = text == null ? "" : text.toLowerCase(Locale.ROOT);
			find.options = options == null ? "" : options;
			return find.token;
		}
	}

	@Override
	public void startFind(int token) {
		synchronized (LOCK) {
			final Obj find = get(token, FIND);
			if (find == null || find.status == kFindRunning) return;
			find.status = kFindRunning;
			send(find.notifier, CN_FINDSTATUSCHANGED, token, kFindRunning, 0);
			step(new Runnable() {
				public void run() {
					if (find.status != kFindRunning) return;
					Obj gateway = null;
					try {
						JSONObject o = find.options.equals("") ? new JSONObject() : new JSONObject(find.options);
						if (o.optInt("Transport") == 3 && (gateway = get(o.optInt("Node"), NODE)) == null) {
							find.status = kFindAborted;
							send(find.notifier, CN_FINDSTATUSCHANGED, find.token, kFindAborted, 0);
							return;
						}
					} catch (JSONException e) {
						android.util.Log.e("CoreModImpl", "find options: " + e);
					}
					Obj results = gateway == null ? list(kBrowsedComputers, -1) : list(kGatewayComputers, gateway.token);
					if (!results.items.isEmpty()) {
						results.items.clear();
						for (Notifiable n : results.notifiers) send(n, CN_LISTCLEARED, results.token, -1, 0);
					}
					final String subnets = (String) config("Connectivity", "SubnetsForBrowse", "");
					final Obj via = gateway, into = results;
					// One machine probed per step, so a search runs for a while and can be cancelled.
					step(new Runnable() {
						int next = 0;

						public void run() {
							if (find.status != kFindRunning) return;
							if (next < sNetwork.machines.size()) {
								SimulatedNetwork.Machine machine = sNetwork.machines.get(next++);
								boolean reached = via == null ? machine.gateway == null && sNetwork.inSubnets(machine, subnets)
										: sNetwork.isBehind(machine, str(via, tagAddress), str(via, tagGatewayKey));
								if (reached && (machine.name.toLowerCase(Locale.ROOT).contains(find.text) || machine.address.contains(find.text))) {
									Obj node = found(machine, via != null);
									listAdd(into, node);
									send(find.notifier, CN_CLIENTFOUND, find.token, node.token, 0);
								}
								step(this);
								return;
							}
							find.status = kFindCompleted;
							send(find.notifier, CN_FINDSTATUSCHANGED, find.token, kFindCompleted, 0);
							send(find.notifier, CN_FINDCOMPLETED, find.token, 0, 0);
						}
					});
				}
			});
		}
	}

	/** A node for a computer that was found. */
	private static Obj found(SimulatedNetwork.Machine machine, boolean viaGateway) {
		Obj node = create(NODE);
		node.type = kClient;
		node.tags.put(tagName, machine.name);
		node.tags.put(tagAddress, machine.address);
		if (viaGateway) node.tags.put(tagTransport, 3);
		describe(node, machine);
		return node;
	}

	@Override
	public int getFindStatus(int token) {
		synchronized (LOCK) {
			Obj find = get(token, FIND);
			return find == null ? kFindInitialized : find.status;
		}
	}

	@Override
	public void cancelFind(int token) {
		synchronized (LOCK) {
			Obj find = get(token, FIND);
			if (find == null || find.status != kFindRunning) return;
			find.status = kFindAborted;
			send(find.notifier, CN_FINDSTATUSCHANGED, token, kFindAborted, 0);
			send(find.notifier, CN_FINDABORTED, token, 0, 0);
		}
	}

	// ---- chats: the items are the member sessions

	@Override
	public int createChat(int userID, String json, Notifiable notifier) {
		synchronized (LOCK) {
			Obj chat = create(CHAT);
			chat.notifier = notifier;
			try {
				JSONObject o = new JSONObject(json);
				chat.text = o.optString("Topic");
				Obj session = get(o.optInt("Session", -1), SESSION);
				if (session != null && session.status == kSessionConnected) {
					chat.items.add(session.token);
					send(notifier, CN_CHATMEMBERJOINED, chat.token, session.token, 0);
				}
			} catch (JSONException e) {
				android.util.Log.e("CoreModImpl", "createChat: " + e);
			}
			return chat.token;
		}
	}

	@Override
	public int[] getChatMembers(int token) {
		synchronized (LOCK) {
			Obj chat = get(token, CHAT);
			if (chat == null) return new int[0];
			int[] members = new int[chat.items.size()];
			for (int i = 0; i < members.length; i++) members[i] = chat.items.get(i);
			return members;
		}
	}

	@Override
	public void sendChat(int token, String text) {
		synchronized (LOCK) {
			Obj chat = get(token, CHAT);
			if (chat == null) return;
			for (int member : chat.items) get(member, SESSION).machine.chat.add(text);
		}
	}

	@Override
	public void ejectChatSession(int token, int session) {
		synchronized (LOCK) {
			Obj chat = get(token, CHAT);
			if (chat == null || !chat.items.remove((Integer) session)) return;
			send(chat.notifier, CN_CHATMEMBERLEFT, token, session, 0);
			if (chat.items.isEmpty()) {
				send(chat.notifier, CN_CHATCLOSE, token, 0, 0);
				sObjects.remove(token);
			}
		}
	}

	// ---- PIN server queries: status 1 running, 2 failed, 3 completed, 4 aborted

	@Override
	public int createPinQuery(int userID, String json, Notifiable notifier) {
		synchronized (LOCK) {
			final Obj query = create(PIN);
			query.notifier = notifier;
			query.status = kPinQueryRunning;
			try {
				JSONObject o = new JSONObject(json);
				query.text = o.optString("Pin");
				query.flag = o.optBoolean("Generated");
			} catch (JSONException e) {
				android.util.Log.e("CoreModImpl", "createPinQuery: " + e);
			}
			step(new Runnable() {
				public void run() {
					if (query.status != kPinQueryRunning) return;
					if (!sNetwork.pinServer.equalsIgnoreCase((String) config("Connectivity", "PINServer", ""))) {
						pinStatus(query, kPinQueryFailed);
					} else if (query.text.equals("")) {
						query.tags.put(tagPin, String.format(Locale.ROOT, "%06d", sRandom.nextInt(1000000)));
						pinStatus(query, kPinQueryCompleted);
					} else {
						resolve(query);
					}
				}
			});
			return query.token;
		}
	}

	private static void pinStatus(Obj query, int status) {
		query.status = status;
		send(query.notifier, CN_STATUSCHANGED, query.token, status, 0);
	}

	/** A PIN resolves to the computer whose user typed it in; a generated one is waited for. */
	private static void resolve(Obj query) {
		for (SimulatedNetwork.Machine machine : sNetwork.machines) {
			if (query.text.equals(machine.pin)) {
				query.tags.put(tagName, machine.name);
				query.tags.put(tagAddress, machine.address);
				query.tags.put(tagTransport, machine.gateway == null ? 0 : 3);
				if (machine.mac != null) query.tags.put(tagMacAddress, machine.mac);
				pinStatus(query, kPinQueryCompleted);
				return;
			}
		}
		if (!query.flag) pinStatus(query, kPinQueryFailed);
	}

	@Override
	public void cancelPinQuery(int token) {
		synchronized (LOCK) {
			Obj query = get(token, PIN);
			if (query != null && query.status == kPinQueryRunning) pinStatus(query, kPinQueryAborted);
		}
	}

	// ---- inventories

	@Override
	public int createInventory(int session, boolean refresh, Notifiable notifier) {
		synchronized (LOCK) {
			Obj inventory = create(INVENTORY);
			Obj s = get(session, SESSION);
			inventory.tags.put(tagInventory, s != null && s.status == kSessionConnected ? s.machine.inventory : "{}");
			send(notifier, CN_INVENTORYUPDATED, inventory.token, 0, 0);
			return inventory.token;
		}
	}

	// ---- views: nothing is drawn

	@Override
	public int createView(int userID, String json, Notifiable notifier) {
		synchronized (LOCK) {
			int session = -1;
			boolean create = true;
			try {
				JSONObject o = new JSONObject(json);
				session = o.optInt("Session", -1);
				create = o.optBoolean("Create", true);
			} catch (JSONException e) {
				android.util.Log.e("CoreModImpl", "createView: " + e);
			}
			Obj s = get(session, SESSION);
			if (s == null || s.status != kSessionConnected) return -1;
			for (Obj obj : sObjects.values()) {
				if (!create && obj.kind == VIEW && obj.session == session && obj.status != kViewAborted) {
					obj.notifier = notifier;
					return obj.token;
				}
			}
			Obj view = create(VIEW);
			view.notifier = notifier;
			view.session = session;
			view.tags.put(tagMonitorCount, s.machine.monitors);
			view.tags.put(tagMonitorNumber, 0);
			view.tags.put(tagFormat, config("View", "DefaultFormat", 0));
			view.tags.put(tagMode, config("View", "DefaultMode", 0));
			view.tags.put(tagColorDepth, config("View", "MaxColorDepth", 0));
			return view.token;
		}
	}

	/** State 3 attaches the view to its session, 6 closes it. */
	@Override
	public void setViewState(int token, int state) {
		synchronized (LOCK) {
			Obj view = get(token, VIEW);
			if (view == null) return;
			if (state == 3) {
				view.status = kViewAttached;
				send(view.notifier, CN_VIEWSTATUSCHANGED, token, kViewAttached, 0);
				send(view.notifier, CN_VIEWINVALIDATED, token, 0, 0);
			} else if (state == 6) {
				view.status = kViewAborted;
				sObjects.remove(token);
			}
		}
	}

	@Override
	public void updateView(int token) {
	}

	@Override
	public void setViewScale(int token, float scale, float centerX, float centerY) {
		synchronized (LOCK) {
			Obj view = get(token, VIEW);
			if (view == null) return;
			view.tags.put(tagScale, Math.round(scale * 100));
			send(view.notifier, CN_VIEWINVALIDATED, token, 0, 0);
		}
	}

	/** Returns the surface widths the view was moved across (to the left positive), a swipe past a third of the width counting as one; the app then selects the monitor. */
	@Override
	public int moveView(int token, float deltaX, float deltaY) {
		synchronized (LOCK) {
			Obj view = get(token, VIEW);
			if (view == null) return 0;
			int width = Math.max(1, getTaggedInt(token, tagWidth, 1));
			view.offsetX += deltaX;
			send(view.notifier, CN_VIEWINVALIDATED, token, 0, 0);
			return -(int) ((view.offsetX + Math.signum(view.offsetX) * width * 2 / 3) / width);
		}
	}

	@Override
	public void resizeView(int token) {
		synchronized (LOCK) {
			Obj view = get(token, VIEW);
			if (view == null) return;
			view.offsetX = 0;
			send(view.notifier, CN_VIEWINVALIDATED, token, 0, 0);
		}
	}

	// ---- the user at a remote computer

	/** The latest session connected to the computer at this address. */
	private static Obj sessionOf(String address) {
		SimulatedNetwork.Machine machine = sNetwork.find(address);
		Obj latest = null;
		for (Obj obj : sObjects.values()) {
			if (obj.kind == SESSION && obj.status == kSessionConnected && obj.machine == machine && (latest == null || obj.token > latest.token)) latest = obj;
		}
		if (latest == null) throw new IllegalStateException("No session to " + address);
		return latest;
	}

	/** The user of the computer types in a PIN, e.g. one the app generated. */
	public static void remoteEnterPin(String address, String pin) {
		synchronized (LOCK) {
			sNetwork.find(address).pin = pin;
			for (Obj obj : new ArrayList<Obj>(sObjects.values())) {
				if (obj.kind == PIN && obj.status == kPinQueryRunning && pin.equals(obj.text)) resolve(obj);
			}
		}
	}

	/** The user of the computer declines (or again takes) the links it is asked to acknowledge. */
	public static void remoteDecline(String address, boolean decline) {
		synchronized (LOCK) {
			sNetwork.find(address).decline = decline;
		}
	}

	/** The user of a connected computer asks for a chat. */
	public static void remoteRequestChat(String address) {
		synchronized (LOCK) {
			Obj session = sessionOf(address);
			send(session.notifier, CN_CHATREQUEST, session.token, 0, 0);
		}
	}

	/** The user of a connected computer writes a line in the chats it is in. */
	public static void remoteChat(String address, String text) {
		synchronized (LOCK) {
			SimulatedNetwork.Machine machine = sNetwork.find(address);
			boolean sent = false;
			for (Obj chat : new ArrayList<Obj>(sObjects.values())) {
				for (int member : chat.kind == CHAT ? chat.items : new ArrayList<Integer>()) {
					if (get(member, SESSION).machine != machine) continue;
					Obj line = create(LINE);
					line.tags.put(tagText, text);
					line.tags.put(tagChatClientName, machine.name);
					send(chat.notifier, CN_CHAT, chat.token, line.token, 0);
					sent = true;
				}
			}
			if (!sent) throw new IllegalStateException(address + " is in no chat");
		}
	}

	/** What the user of a computer has been sent: chat lines, or messages when messages is true. */
	public static List<String> remoteReceived(String address, boolean messages) {
		synchronized (LOCK) {
			SimulatedNetwork.Machine machine = sNetwork.find(address);
			return new ArrayList<String>(messages ? machine.messages : machine.chat);
		}
	}

	/** What reached a computer's keyboard (a key code pressed, its negative released) or mouse ({x, y, buttons}). */
	public static List<int[]> remoteInput(String address, boolean keys) {
		synchronized (LOCK) {
			SimulatedNetwork.Machine machine = sNetwork.find(address);
			List<int[]> out = new ArrayList<int[]>();
			if (!keys) out.addAll(machine.mouse);
			else for (int key : machine.keys) out.add(new int[] {key});
			return out;
		}
	}

	/** For how many seconds the user of a computer is shown each message it was sent (0: until closed). */
	public static List<Integer> remoteMessageTimeouts(String address) {
		synchronized (LOCK) {
			return new ArrayList<Integer>(sNetwork.find(address).messageTimeouts);
		}
	}

	/** What a computer holds changes (e.g. its user installs a program): an item of its inventory. */
	public static void remoteInventory(String address, String section, String item, String value) {
		synchronized (LOCK) {
			SimulatedNetwork.Machine machine = sNetwork.find(address);
			try {
				JSONObject inventory = new JSONObject(machine.inventory);
				if (!inventory.has(section)) inventory.put(section, new JSONObject());
				inventory.getJSONObject(section).put(item, value);
				machine.inventory = inventory.toString();
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The user of a connected computer ends the session. */
	public static void remoteDisconnect(String address) {
		synchronized (LOCK) {
			Obj session = sessionOf(address);
			Obj node = get(session.node, NODE);
			if (node != null) listRemove(list(kActiveComputers, -1), node);
			status(session, kSessionDisconnected, 0);
		}
	}

	/** The battery or wireless state of a connected computer changes. */
	public static void remoteBattery(String address, int level, boolean charging, int wifi) {
		synchronized (LOCK) {
			Obj session = sessionOf(address);
			session.tags.put(tagBatteryLevel, level);
			session.tags.put(tagHasACPower, charging);
			session.tags.put(tagWlanLevel, wifi);
			send(session.notifier, CN_BATTERYINFOUPDATED, session.token, 0, 0);
		}
	}
}
