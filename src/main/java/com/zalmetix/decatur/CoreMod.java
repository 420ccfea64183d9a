/*
 * Declares the calls the app makes into the engine, which keeps each object itself and hands back
 * int tokens. A caller creates or looks up an object, passes its token to the calls for that kind,
 * and reads or writes its fields as tagged values by numeric tag. Configuration is kept apart and
 * addressed by section and key. Creation calls that take a Notifiable tie that receiver to the new
 * object for its CN_* notifications. Most creation calls also take the user ID that a
 * CoreInterfaceable supplies.
 */
package com.zalmetix.decatur;

/**
 * The engine. Every engine object is an int token (-1 for none) with tagged values; objects
 * made with a {@link Notifiable} report their changes to it with CN_* codes.
 */
public interface CoreMod {
	// nodes: clients (type 0) and gateways (type 2)
	int addNode(int type, String json);

	/**
	 * Gateway calls this right after addNode and again after its setTaggedString calls, to save
	 * the node.
	 */
	void commitNode(int node);

	void removeNode(int node);

	// tagged values of any object
	boolean getTaggedBool(int token, int tag, boolean defaultValue);

	int getTaggedInt(int token, int tag, int defaultValue);

	String getTaggedString(int token, int tag, String defaultValue);

	byte[] getTaggedBlob(int token, int tag, byte[] defaultValue);

	void setTaggedBool(int token, int tag, boolean value);

	void setTaggedInt(int token, int tag, int value);

	void setTaggedString(int token, int tag, String value);

	// configuration
	String getConfigString(String section, String key, String defaultValue);

	int getConfigInt(String section, String key, int defaultValue);

	boolean getConfigBool(String section, String key, boolean defaultValue);

	void setConfigString(String section, String key, String value);

	void setConfigInt(String section, String key, int value);

	void setConfigBool(String section, String key, boolean value);

	String convertPassword(String json);

	long getNSValue();

	// lists
	int getList(int userID, int listType, int node, Notifiable notifier);

	/**
	 * Used with getListItem to read a list by index; CoreList returns 0 and -1 for these when the
	 * engine is missing.
	 */
	int getListCount(int list);

	int getListItem(int list, int index);

	// sessions
	int createSession(int userID, int type, String json, Notifiable notifier);

	void connectSession(int session);

	void loginSession(int session);

	int getSessionStatus(int session);

	void disconnectSession(int session);

	void closeSession(int session);

	int getSessionForNode(int node);

	/**
	 * Chat uses this to find a member session's node and read its name tag.
	 */
	int getNodeForSession(int session);

	int getAttachedObject(int session, String kind, String params);

	void sendMessage(int session, String text, int timeout);

	/**
	 * HciDevice passes android key codes here, with one call for the press and another for the
	 * release.
	 */
	void sendKey(int session, int keyCode, boolean down);

	/**
	 * buttons is a bit mask: HciDevice sends 1 then 0 for a left click, and 2 then 0 for a right
	 * click.
	 */
	void sendMouseEvent(int session, int x, int y, int buttons);

	// thumbnails
	int createThumbnail(int userID, String params, Notifiable notifier);

	void attachThumbnail(int thumbnail, int maximumTimeToPause);

	void detachThumbnail(int thumbnail);

	void closeThumbnail(int thumbnail);

	int getThumbnailStatus(int thumbnail);

	// searches
	int createFind(int userID, String text, String options, Notifiable notifier);

	void startFind(int find);

	int getFindStatus(int find);

	void cancelFind(int find);

	// chats
	int createChat(int userID, String json, Notifiable notifier);

	int[] getChatMembers(int chat);

	void sendChat(int chat, String text);

	void ejectChatSession(int chat, int session);

	// PIN server queries
	int createPinQuery(int userID, String json, Notifiable notifier);

	void cancelPinQuery(int query);

	// inventories
	int createInventory(int session, boolean refresh, Notifiable notifier);

	// views of remote screens
	int createView(int userID, String json, Notifiable notifier);

	/**
	 * CoreView passes 3 to start a view and 6 to close it.
	 */
	void setViewState(int view, int state);

	void updateView(int view);

	void setViewScale(int view, float scale, float centerX, float centerY);

	/**
	 * Returns how many monitors the view moved across, negative to the left, going by CoreView's
	 * use of the x delta.
	 */
	int moveView(int view, float deltaX, float deltaY);

	void resizeView(int view);
}
