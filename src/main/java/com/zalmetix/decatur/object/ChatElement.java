/*
 * Holds one immutable chat line: its kind, whether the user sent it, the member name and the text.
 * A null name or text is stored as an empty string. Each factory fixes the kind for its use.
 */
package com.zalmetix.decatur.object;

/**
 * One line of a chat: a member's message, the user's own message, or a system line (a notice,
 * a member joining or leaving).
 */
public class ChatElement {
	/**
	 * Every kind except MESSAGE counts as a system line, so join and leave lines are system
	 * messages too.
	 */
	private static final int MESSAGE = 0;
	private static final int SYSTEM = 1;
	private static final int JOIN = 2;
	private static final int LEAVE = 3;

	private final int mKind;
	private final boolean mYou;
	private final String mMember;
	private final String mText;

	private ChatElement(int kind, boolean you, String member, String text) {
		mKind = kind;
		mYou = you;
		mMember = member == null ? "" : member;
		mText = text == null ? "" : text;
	}

	/**
	 * The only public factory; it makes a SYSTEM line with no member.
	 */
	public static ChatElement getChatStartedAtElement(String text) {
		return new ChatElement(SYSTEM, false, "", text);
	}

	static ChatElement getMessageElement(String member, String text, boolean you) {
		return new ChatElement(MESSAGE, you, member, text);
	}

	static ChatElement getJoinElement(String member) {
		return new ChatElement(JOIN, false, member, "");
	}

	static ChatElement getLeaveElement(String member) {
		return new ChatElement(LEAVE, false, member, "");
	}

	public boolean isSystemMessage() {
		return mKind != MESSAGE;
	}

	public boolean isJoinMessage() {
		return mKind == JOIN;
	}

	public boolean isLeaveMessage() {
		return mKind == LEAVE;
	}

	public boolean isYou() {
		return mYou;
	}

	public String getMember() {
		return mMember;
	}

	public String getText() {
		return mText;
	}
}
