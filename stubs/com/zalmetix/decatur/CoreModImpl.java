// Stand-in for the native engine: the real CoreModImpl is a JNI class over the native library,
// which is not available. This is a plain in-memory engine over a simulated network read from
// JSON (system property decatur.network, else the class-path resource network.json). No network
// traffic is ever sent. The public static remote* methods act as the user at a remote computer.
package com.zalmetix.decatur;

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
			user.tags.put(532, "PBKDF2WithHmacSHA1");
			user.tags.put(533, "AES/CBC/PKCS5Padding");
			user.tags.put(536, "AES");
			user.tags.put(538, 1000);
			user.tags.put(539, 128);
			user.tags.put(540, 0);
			user.tags.put(534, "injection" + user.token);
			user.tags.put(535, "legacy" + user.token);
			user.tags.put(537, "settings" + user.token);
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
				node.tags.put(13, o.optString("Name"));
				node.tags.put(15, o.optString("Address"));
				if (o.has("Transport")) node.tags.put(17, o.optInt("Transport"));
				if (o.has("MacAddress")) node.tags.put(26, o.optString("MacAddress"));
				if (o.has("MacAddressFromGateway")) node.tags.put(27, o.optString("MacAddressFromGateway"));
				if (o.has("Key")) node.tags.put(546, o.optString("Key"));
				if (o.has("Operator")) node.tags.put(200, o.optString("Operator"));
				if (o.has("Password")) node.tags.put(20, o.optString("Password"));
			} catch (JSONException e) {
				android.util.Log.e("CoreModImpl", "addNode: " + e);
			}
			if (type == 0) {
				SimulatedNetwork.Machine machine = sNetwork.find(str(node, 15));
				describe(node, machine);
				// a client added without a name goes by the computer's name, else by its address
				if (str(node, 13).equals("")) node.tags.put(13, machine != null ? machine.name : str(node, 15));
			}
			return node.token;
		}
	}

	/** What the engine learns of a computer it can reach. */
	private static void describe(Obj node, SimulatedNetwork.Machine machine) {
		if (machine == null) return;
		node.tags.put(14, machine.hostname);
		node.tags.put(87, machine.os);
		node.tags.put(88, machine.variant);
		node.tags.put(89, machine.arch);
		node.tags.put(44, false);
		node.tags.put(133, true);
		if (machine.mac != null && !node.tags.containsKey(26)) node.tags.put(26, machine.mac);
	}

	@Override
	public void commitNode(int token) {
		synchronized (LOCK) {
			Obj node = get(token, NODE);
			if (node == null) return;
			if (Boolean.TRUE.equals(node.tags.get(303))) listRemove(list(4, -1), node);
			Obj stored = list(node.type == 2 ? 5 : 2, -1);
			if (stored.items.contains(token)) {
				listUpdated(node);
			} else if (!Boolean.TRUE.equals(node.tags.get(303)) || node.type == 2) {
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
		if (obj.kind == VIEW) send(obj.notifier, 6, token, 0, 0);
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
			if (mode == 0) {
				StringBuilder key = new StringBuilder();
				for (byte b : MessageDigest.getInstance("SHA-256").digest(password)) key.append(String.format(Locale.ROOT, "%02X", b));
				return key.substring(0, 32);
			} else if (mode <= 3) {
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
		for (Notifiable n : list.notifiers) send(n, 10, list.token, node.token, node.type);
	}

	private static void listRemove(Obj list, Obj node) {
		if (!list.items.remove((Integer) node.token)) return;
		for (Notifiable n : list.notifiers) send(n, 12, list.token, node.token, node.type);
	}

	private static void listUpdated(Obj node) {
		for (Obj list : sObjects.values()) {
			if (list.kind == LIST && list.items.contains(node.token)) {
				for (Notifiable n : list.notifiers) send(n, 13, list.token, node.token, node.type);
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
			session.status = 1;
			try {
				JSONObject o = new JSONObject(json);
				session.node = o.optInt("node", -1);
				session.text = o.optString("Address", o.optString("Hostname"));
				session.tags.put(15, session.text);
				session.flag = o.optBoolean("AwaitUserAcknowledgement", true);
			} catch (JSONException e) {
				return -1;
			}
			if (get(session.node, NODE) == null) {
				session.node = addNode(0, "{\"Name\":" + JSONObject.quote(session.text) + ",\"Address\":" + JSONObject.quote(session.text) + "}");
			}
			send(notifier, 5, session.token, 1, 0);
			return session.token;
		}
	}

	private static void status(Obj session, int status, int code) {
		session.status = status;
		if (status == 10) session.tags.put(59, code);
		send(session.notifier, 5, session.token, status, code);
	}

	@Override
	public void connectSession(final int token) {
		synchronized (LOCK) {
			final Obj session = get(token, SESSION);
			if (session == null || session.status == 11) return;
			status(session, 2, 0);
			step(new Runnable() {
				public void run() {
					if (session.status != 2) return;
					Obj node = get(session.node, NODE);
					SimulatedNetwork.Machine machine = sNetwork.find(session.text);
					boolean viaGateway = node != null && Integer.valueOf(3).equals(node.tags.get(17));
					if (machine == null || (machine.gateway != null && !viaGateway) || !throughNamedGateway(session.text, machine)) {
						status(session, 8, 0);
						return;
					}
					session.machine = machine;
					if (node != null) describe(node, machine);
					if (machine.user != null) {
						status(session, 6, session.attempts);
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
		for (int token : list(5, -1).items) {
			Obj gateway = get(token, NODE);
			if (gateway != null && str(gateway, 13).equals(name) && sNetwork.isBehind(machine, str(gateway, 15), str(gateway, 546))) return true;
		}
		return false;
	}

	/** The remote computer takes the link, asking its user first when it is set to; the user may decline. */
	private static void accept(final Obj session) {
		if (session.machine.acknowledge && session.flag) {
			status(session, 12, 0);
			step(new Runnable() {
				public void run() {
					if (session.status != 12) return;
					if (session.machine.decline) status(session, 10, 2); else connected(session);
				}
			});
		} else {
			connected(session);
		}
	}

	private static void connected(Obj session) {
		SimulatedNetwork.Machine machine = session.machine;
		session.tags.put(111, true);
		session.tags.put(116, true);
		session.tags.put(145, true);
		session.tags.put(146, true);
		session.tags.put(147, machine.control);
		session.tags.put(152, true);
		session.tags.put(304, machine.battery);
		session.tags.put(305, machine.charging);
		session.tags.put(307, machine.wifi);
		Obj node = get(session.node, NODE);
		if (node != null) {
			listAdd(list(1, -1), node);
			if (!Boolean.TRUE.equals(node.tags.get(303))) listAdd(list(4, -1), node);
		}
		status(session, 3, 0);
	}

	@Override
	public void loginSession(int token) {
		synchronized (LOCK) {
			final Obj session = get(token, SESSION);
			if (session == null || session.status != 6) return;
			status(session, 5, 0);
			step(new Runnable() {
				public void run() {
					if (session.status != 5) return;
					SimulatedNetwork.Machine machine = session.machine;
					if (machine.user.equals(str(session, 19)) && machine.password.equals(str(session, 20))) {
						accept(session);
					} else if (--session.attempts > 0) {
						status(session, 6, session.attempts);
					} else {
						status(session, 10, 5);
					}
				}
			});
		}
	}

	@Override
	public int getSessionStatus(int token) {
		synchronized (LOCK) {
			Obj session = get(token, SESSION);
			return session == null ? 11 : session.status;
		}
	}

	@Override
	public void disconnectSession(int token) {
		synchronized (LOCK) {
			final Obj session = get(token, SESSION);
			if (session == null) return;
			if (session.status == 2 || session.status == 5 || session.status == 6 || session.status == 12) {
				status(session, 4, 0);
				return;
			}
			if (session.status != 3) return;
			status(session, 7, 0);
			step(new Runnable() {
				public void run() {
					if (session.status != 7) return;
					Obj node = get(session.node, NODE);
					if (node != null) listRemove(list(1, -1), node);
					status(session, 8, 0);
				}
			});
		}
	}

	@Override
	public void closeSession(int token) {
		synchronized (LOCK) {
			Obj session = get(token, SESSION);
			if (session == null || session.status == 11) return;
			Obj node = get(session.node, NODE);
			if (node != null) listRemove(list(1, -1), node);
			for (Obj obj : new ArrayList<Obj>(sObjects.values())) {
				if (obj.kind == CHAT && obj.items.contains(token)) ejectChatSession(obj.token, token);
				if (obj.kind == THUMBNAIL && Integer.valueOf(token).equals(obj.tags.get(21))) obj.status = 5;
			}
			if (session.status == 3) status(session, 8, 0);
			status(session, 11, 0);
		}
	}

	@Override
	public int getSessionForNode(int node) {
		synchronized (LOCK) {
			for (Obj obj : sObjects.values()) {
				if (obj.kind == SESSION && obj.node == node && obj.status != 11) return obj.token;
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
				if (obj.kind == THUMBNAIL && Integer.valueOf(session).equals(obj.tags.get(21)) && obj.status != 5) return obj.token;
			}
			return -1;
		}
	}

	@Override
	public void sendMessage(int token, String text, int timeout) {
		synchronized (LOCK) {
			Obj session = get(token, SESSION);
			if (session != null && session.status == 3) {
				session.machine.messages.add(text);
				session.machine.messageTimeouts.add(timeout);
			}
		}
	}

	@Override
	public void sendKey(int token, int keyCode, boolean down) {
		synchronized (LOCK) {
			Obj session = get(token, SESSION);
			if (session != null && session.status == 3) session.machine.keys.add(down ? keyCode : -keyCode);
		}
	}

	@Override
	public void sendMouseEvent(int token, int x, int y, int buttons) {
		synchronized (LOCK) {
			Obj session = get(token, SESSION);
			if (session != null && session.status == 3) session.machine.mouse.add(new int[] {x, y, buttons});
		}
	}

	// ---- thumbnails: status 0 initialised, 2 attached, 4 detached, 5 closed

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
			if (thumbnail == null || thumbnail.status == 5) return;
			Object session = thumbnail.tags.get(21);
			Obj s = session instanceof Integer ? get((Integer) session, SESSION) : null;
			if (s == null || s.status != 3) return;
			int width = Math.max(4, getTaggedInt(token, 296, 64)), height = Math.max(4, getTaggedInt(token, 297, 40));
			// a solid RGB 565 picture in a colour of the computer
			int colour = s.machine.name.hashCode() & 0xFFFF;
			byte[] image = new byte[width * height * 2];
			for (int i = 0; i < image.length; i += 2) {
				image[i] = (byte) colour;
				image[i + 1] = (byte) (colour >> 8);
			}
			thumbnail.tags.put(35, width);
			thumbnail.tags.put(36, height);
			thumbnail.tags.put(294, image);
			thumbnail.status = 2;
			send(thumbnail.notifier, 36, token, 0, 0);
		}
	}

	@Override
	public void detachThumbnail(int token) {
		synchronized (LOCK) {
			Obj thumbnail = get(token, THUMBNAIL);
			if (thumbnail != null && thumbnail.status != 5) thumbnail.status = 4;
		}
	}

	@Override
	public void closeThumbnail(int token) {
		synchronized (LOCK) {
			Obj thumbnail = get(token, THUMBNAIL);
			if (thumbnail != null) thumbnail.status = 5;
		}
	}

	@Override
	public int getThumbnailStatus(int token) {
		synchronized (LOCK) {
			Obj thumbnail = get(token, THUMBNAIL);
			return thumbnail == null ? 5 : thumbnail.status;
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
			if (find == null || find.status == 1) return;
			find.status = 1;
			send(find.notifier, 5, token, 1, 0);
			step(new Runnable() {
				public void run() {
					if (find.status != 1) return;
					Obj gateway = null;
					try {
						JSONObject o = find.options.equals("") ? new JSONObject() : new JSONObject(find.options);
						if (o.optInt("Transport") == 3 && (gateway = get(o.optInt("Node"), NODE)) == null) {
							find.status = 3;
							send(find.notifier, 5, find.token, 3, 0);
							return;
						}
					} catch (JSONException e) {
						android.util.Log.e("CoreModImpl", "find options: " + e);
					}
					Obj results = gateway == null ? list(3, -1) : list(7, gateway.token);
					if (!results.items.isEmpty()) {
						results.items.clear();
						for (Notifiable n : results.notifiers) send(n, 8, results.token, -1, 0);
					}
					final String subnets = (String) config("Connectivity", "SubnetsForBrowse", "");
					final Obj via = gateway, into = results;
					// One machine probed per step, so a search runs for a while and can be cancelled.
					step(new Runnable() {
						int next = 0;

						public void run() {
							if (find.status != 1) return;
							if (next < sNetwork.machines.size()) {
								SimulatedNetwork.Machine machine = sNetwork.machines.get(next++);
								boolean reached = via == null ? machine.gateway == null && sNetwork.inSubnets(machine, subnets)
										: sNetwork.isBehind(machine, str(via, 15), str(via, 546));
								if (reached && (machine.name.toLowerCase(Locale.ROOT).contains(find.text) || machine.address.contains(find.text))) {
									Obj node = found(machine, via != null);
									listAdd(into, node);
									send(find.notifier, 76, find.token, node.token, 0);
								}
								step(this);
								return;
							}
							find.status = 2;
							send(find.notifier, 5, find.token, 2, 0);
							send(find.notifier, 74, find.token, 0, 0);
						}
					});
				}
			});
		}
	}

	/** A node for a computer that was found. */
	private static Obj found(SimulatedNetwork.Machine machine, boolean viaGateway) {
		Obj node = create(NODE);
		node.type = 0;
		node.tags.put(13, machine.name);
		node.tags.put(15, machine.address);
		if (viaGateway) node.tags.put(17, 3);
		describe(node, machine);
		return node;
	}

	@Override
	public int getFindStatus(int token) {
		synchronized (LOCK) {
			Obj find = get(token, FIND);
			return find == null ? 0 : find.status;
		}
	}

	@Override
	public void cancelFind(int token) {
		synchronized (LOCK) {
			Obj find = get(token, FIND);
			if (find == null || find.status != 1) return;
			find.status = 3;
			send(find.notifier, 5, token, 3, 0);
			send(find.notifier, 75, token, 0, 0);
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
				if (session != null && session.status == 3) {
					chat.items.add(session.token);
					send(notifier, 2, chat.token, session.token, 0);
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
			send(chat.notifier, 3, token, session, 0);
			if (chat.items.isEmpty()) {
				send(chat.notifier, 4, token, 0, 0);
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
			query.status = 1;
			try {
				JSONObject o = new JSONObject(json);
				query.text = o.optString("Pin");
				query.flag = o.optBoolean("Generated");
			} catch (JSONException e) {
				android.util.Log.e("CoreModImpl", "createPinQuery: " + e);
			}
			step(new Runnable() {
				public void run() {
					if (query.status != 1) return;
					if (!sNetwork.pinServer.equalsIgnoreCase((String) config("Connectivity", "PINServer", ""))) {
						pinStatus(query, 2);
					} else if (query.text.equals("")) {
						query.tags.put(312, String.format(Locale.ROOT, "%06d", sRandom.nextInt(1000000)));
						pinStatus(query, 3);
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
		send(query.notifier, 5, query.token, status, 0);
	}

	/** A PIN resolves to the computer whose user typed it in; a generated one is waited for. */
	private static void resolve(Obj query) {
		for (SimulatedNetwork.Machine machine : sNetwork.machines) {
			if (query.text.equals(machine.pin)) {
				query.tags.put(13, machine.name);
				query.tags.put(15, machine.address);
				query.tags.put(17, machine.gateway == null ? 0 : 3);
				if (machine.mac != null) query.tags.put(26, machine.mac);
				pinStatus(query, 3);
				return;
			}
		}
		if (!query.flag) pinStatus(query, 2);
	}

	@Override
	public void cancelPinQuery(int token) {
		synchronized (LOCK) {
			Obj query = get(token, PIN);
			if (query != null && query.status == 1) pinStatus(query, 4);
		}
	}

	// ---- inventories

	@Override
	public int createInventory(int session, boolean refresh, Notifiable notifier) {
		synchronized (LOCK) {
			Obj inventory = create(INVENTORY);
			Obj s = get(session, SESSION);
			inventory.tags.put(311, s != null && s.status == 3 ? s.machine.inventory : "{}");
			send(notifier, 37, inventory.token, 0, 0);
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
			if (s == null || s.status != 3) return -1;
			for (Obj obj : sObjects.values()) {
				if (!create && obj.kind == VIEW && obj.session == session && obj.status != 5) {
					obj.notifier = notifier;
					return obj.token;
				}
			}
			Obj view = create(VIEW);
			view.notifier = notifier;
			view.session = session;
			view.tags.put(218, s.machine.monitors);
			view.tags.put(191, 0);
			view.tags.put(57, config("View", "DefaultFormat", 0));
			view.tags.put(37, config("View", "DefaultMode", 0));
			view.tags.put(189, config("View", "MaxColorDepth", 0));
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
				view.status = 2;
				send(view.notifier, 5, token, 2, 0);
				send(view.notifier, 6, token, 0, 0);
			} else if (state == 6) {
				view.status = 5;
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
			view.tags.put(38, Math.round(scale * 100));
			send(view.notifier, 6, token, 0, 0);
		}
	}

	/** Returns the surface widths the view was moved across (to the left positive), a swipe past a third of the width counting as one; the app then selects the monitor. */
	@Override
	public int moveView(int token, float deltaX, float deltaY) {
		synchronized (LOCK) {
			Obj view = get(token, VIEW);
			if (view == null) return 0;
			int width = Math.max(1, getTaggedInt(token, 35, 1));
			view.offsetX += deltaX;
			send(view.notifier, 6, token, 0, 0);
			return -(int) ((view.offsetX + Math.signum(view.offsetX) * width * 2 / 3) / width);
		}
	}

	@Override
	public void resizeView(int token) {
		synchronized (LOCK) {
			Obj view = get(token, VIEW);
			if (view == null) return;
			view.offsetX = 0;
			send(view.notifier, 6, token, 0, 0);
		}
	}

	// ---- the user at a remote computer

	/** The latest session connected to the computer at this address. */
	private static Obj sessionOf(String address) {
		SimulatedNetwork.Machine machine = sNetwork.find(address);
		Obj latest = null;
		for (Obj obj : sObjects.values()) {
			if (obj.kind == SESSION && obj.status == 3 && obj.machine == machine && (latest == null || obj.token > latest.token)) latest = obj;
		}
		if (latest == null) throw new IllegalStateException("No session to " + address);
		return latest;
	}

	/** The user of the computer types in a PIN, e.g. one the app generated. */
	public static void remoteEnterPin(String address, String pin) {
		synchronized (LOCK) {
			sNetwork.find(address).pin = pin;
			for (Obj obj : new ArrayList<Obj>(sObjects.values())) {
				if (obj.kind == PIN && obj.status == 1 && pin.equals(obj.text)) resolve(obj);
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
			send(session.notifier, 22, session.token, 0, 0);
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
					line.tags.put(46, text);
					line.tags.put(157, machine.name);
					send(chat.notifier, 1, chat.token, line.token, 0);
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
			if (node != null) listRemove(list(1, -1), node);
			status(session, 8, 0);
		}
	}

	/** The battery or wireless state of a connected computer changes. */
	public static void remoteBattery(String address, int level, boolean charging, int wifi) {
		synchronized (LOCK) {
			Obj session = sessionOf(address);
			session.tags.put(304, level);
			session.tags.put(305, charging);
			session.tags.put(307, wifi);
			send(session.notifier, 71, session.token, 0, 0);
		}
	}
}
