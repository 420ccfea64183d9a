/*
 * Renders a chat log as list rows, giving each distinct member a color from a fixed palette and
 * caching a formatted body for each message. The constructor and addElement both pass elements
 * through registerElement, which assigns a color the first time a member appears and appends the
 * formatted text to spannables. As long as elements changes only through addElement, spannables
 * stays parallel to it by index. getView reads these caches: member messages use their cached
 * body, join and leave messages are rebuilt from the subclass's format strings with the name
 * tinted, and system messages show raw text.
 */
package app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.FragmentIds;
import app.resources.LayoutIds;
import app.support.TextFormatter;

import com.zalmetix.decatur.object.ChatElement;
import com.zalmetix.library.view.LabeledTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ChatAdapter extends BaseAdapter {
	/**
	 * The constructor stores the caller's list itself, not a copy, and addElement appends to that
	 * same list.
	 */
	private List<ChatElement> elements;
	/**
	 * Maps a member name to an ARGB color. Entries are only ever added, so a member keeps the
	 * first color it was given.
	 */
	private ConcurrentHashMap<String,  Integer> memberColors = new ConcurrentHashMap<>();
	/**
	 * Holds one formatted body per registered element, in registration order; getView reads it by
	 * row position.
	 */
	private List<Spannable> spannables;

	/**
	 * Points to the next palette slot and wraps to 0 once it reaches palette.length, so the 18th
	 * distinct member reuses the first color.
	 */
	int nextColorIndex = 0;
	private static final int palette[] = {	0xFF2C6DAC, 0xFF2EB62E, 0xFFC43131, 0xFFFF0000, 0xFFFF6A00, 0xFFFFD800, 0xFFB6FF00, 0xFF4CFF00, 0xFF00FF21, 0xFF00FF90, 0xFF00FFFF, 0xFF0094FF, 0xFF0026FF, 0xFF4800FF, 0xFFB200FF, 0xFFFF00DC, 0xFFFF006E};

	public ChatAdapter(Context context, List<ChatElement> elements)
	{
		this.elements = elements;
		spannables = Collections.synchronizedList(new ArrayList<Spannable>());

		for (ChatElement element : this.elements)
			registerElement(context, element);
	}

	/**
	 * Appends and registers the element but does not call notifyDataSetChanged, so the caller must
	 * refresh the list.
	 */
	public void addElement(Context context, ChatElement element)
	{
		elements.add(element);
		registerElement(context, element);
	}

	@Override
	public int getCount() {
		return elements.size();
	}

	@Override
	public Object getItem(int p) {
		if ((p >= elements.size()) || (p < 0))
			return null;
		return elements.get(p);
	}

	@Override
	public long getItemId(int p) {
		return 0;
	}

	@Override
	public View getView(int p, View convertView, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		// A fresh row is inflated on every call; convertView is never reused.
		LinearLayout layout = (LinearLayout) inflater.inflate(LayoutIds.chatItem, null);

		LabeledTextView textView = (LabeledTextView) layout.findViewById(FragmentIds.chatText);

		TextView labelView = textView.getLabel();

		View divider = layout.findViewById(FragmentIds.divider);
		// Hidden by default; the sender check below decides whether to show it.
		divider.setVisibility(View.GONE);

		ChatElement item = (ChatElement) getItem(p);

		if (item == null)
		{
			layout.setVisibility(View.GONE);
			return layout;
		}
		layout.setVisibility(View.VISIBLE);

		// At p == 0 this is null: a first system message hides its label, a first member message
		// shows its sender.
		ChatElement previousItem = (ChatElement) getItem(p - 1);
		// True when both rows are system messages, or both are member messages from the same
		// member. A member message after a system message, or the reverse, starts a new group, so
		// the label and divider are shown.
		boolean sameUser = (previousItem == null) ? item.isSystemMessage() : (previousItem.isSystemMessage() && (item.isSystemMessage())) || (!previousItem.isSystemMessage() && !item.isSystemMessage() && previousItem.getMember().equals(item.getMember()));
		if (sameUser)
		{
			// INVISIBLE rather than GONE keeps the label's space, so follow-on messages stay
			// aligned with the first one.
			labelView.setVisibility(View.INVISIBLE);
			divider.setVisibility(View.GONE);
		}
		else
		{
			labelView.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
		}

		Spannable string;
		// Join and leave are tested first, so such rows take this branch even if isSystemMessage
		// also holds for them.
		if (item.isJoinMessage() || item.isLeaveMessage())
		{
			labelView.setText("");
			string = buildSpannable(item, parent.getContext());
			textView.setText(string);
			textView.setStyle(null, 0);
		}
		else
		{
			if (item.isSystemMessage())
			{
				labelView.setText("");
				textView.setText(item.getText());
				textView.setStyle(null, 1);
			}
			else
			{
				labelView.setText(item.getMember());
				labelView.setTextColor(memberColors.get(item.getMember()));
				// Relies on spannables holding the body for this row at the same index as
				// elements.
				string = spannables.get(p);
				textView.setText(string);
				textView.setStyle(null, 0);
			}
		}
			textView.setSingleLine(false);

		return layout;
	}

	private Spannable buildSpannable(ChatElement item, Context ctx)
	{
		// Any element that is not a join message uses the leave format.
		String format = (item.isJoinMessage() ? getJoinFormat() : getLeaveFormat());

		String member = item.getMember();

		String message = String.format(format, member);

		Spannable string = Spannable.Factory.getInstance().newSpannable(message);

		int start = 0;
		int end = 0;
		// In Arabic the member name ends the message, elsewhere it starts it
		if (Locale.getDefault().getISO3Language().equalsIgnoreCase("ara"))
		{
			// With a 20-character message and a 5-character name, the span covers indices 15 to
			// 20.
			start = string.length() - member.length();
			end = string.length();
			string.setSpan(new ForegroundColorSpan(memberColors.get(member)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		else
		{
			// start stays 0, so a 5-character name tints indices 0 to 5.
			end = member.length();
			string.setSpan(new ForegroundColorSpan(memberColors.get(member)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return string;
	}

	/**
	 * Subclasses supply format strings that take the member name as their argument.
	 */
	public abstract String getJoinFormat();
	public abstract String getLeaveFormat();

	private void registerElement(Context ctx, ChatElement element)
	{
		// Every element, repeat senders included, still adds a spannable below; only the color is
		// assigned once per member.
		if (!memberColors.containsKey(element.getMember()))
		{
			if (palette.length == nextColorIndex)
				nextColorIndex = 0;
			memberColors.put(element.getMember(), palette[nextColorIndex++]);
		}
		spannables.add(TextFormatter.format(ctx, element.getText()));
	}
}
