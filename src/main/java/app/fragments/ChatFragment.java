/*
 * Shows one chat, looked up by an integer token from the fragment arguments, as a scrolling list
 * of its history, and sends text typed into the box. The chat is resolved in createContentView and
 * again in onStart. Listeners on the chat and on each member session are added on start and
 * removed on stop, and a new-chat intent can swap the chat and rebuild the list. Missing chats,
 * disconnects and ending the chat all go through exitChat and navigateBack, which leaves once,
 * after one second while chatActive is still true.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;
import com.zalmetix.decatur.object.Chat;
import com.zalmetix.decatur.object.ChatContainer;
import com.zalmetix.decatur.object.ChatElement;
import com.zalmetix.decatur.object.ClientSession;
import com.zalmetix.decatur.object.Session;
import com.zalmetix.manager.R;
import com.zalmetix.manager.control.service.NativeService;

import app.actionbar.ActionBarBuilder;
import app.actionbar.ActionItem;
import app.adapter.ChatAdapter;
import app.support.BundleArgs;
import app.ui.base.BroadcastRouterFragment;

import java.util.ArrayList;

public class ChatFragment extends BroadcastRouterFragment
{
	private Chat chat;

	private ListView messageList;

	protected EditText chatBox;

	private ChatAdapter messageAdapter;

	protected Handler viewHandler;

	protected boolean chatActive;

	private boolean leaving;

	private void setupMessageList()
	{
		// The history is copied into a new ArrayList, so elements added later through addElement
		// go to the adapter's own list. A repeat call from handleOrderedIntent replaces the whole
		// adapter.
		messageAdapter = new ChatAdapter(getHostActivity(), new ArrayList<ChatElement>(chat.getHistory())) {

			@Override
			public String getJoinFormat()
			{
				return getHostResources().getString(R.string.sHasJoined);
			}

			@Override
			public String getLeaveFormat()
			{
				return getHostResources().getString(R.string.sHasLeft);
			}
		};

		messageList.setAdapter(messageAdapter);
		messageAdapter.notifyDataSetChanged();

	}

	@Override
	public void onStart()
	{
		super.onStart();

		// Re-resolved on every start, so a token that no longer maps to a chat exits instead of
		// registering listeners.
		this.chat = ChatContainer.getChatFromToken(BundleArgs.getIntValue(getArguments()));

		if (this.chat != null)
			registerListeners();
		else
			exitChat();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Removes listeners from whatever chat is current, which after handleOrderedIntent is the
		// swapped-in chat, not the one onStart registered on.
		unregisterListeners();
	}

	@Override
	protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState)
	{
		// Only ejectAllSessions clears this, and navigateBack reads it to choose between a 1000 ms
		// and a 0 ms delay.
		chatActive = true;
		final ViewGroup v = (ViewGroup) inflater.inflate(getLayoutId(), null);

		// Must exist before the exitChat call below, because navigateBack posts to viewHandler;
		// chatListener also posts element updates here.
		viewHandler = new Handler();

		chat = ChatContainer.getChatFromToken(BundleArgs.getIntValue(getArguments()));
		if (chat == null)
			this.exitChat();
		else
		{
			messageList = v.findViewById(R.id.chatMessageList);
			setupMessageList();

			chatBox = v.findViewById(R.id.chatBox);

			messageList.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					hideInputMethod();
					// Returning false hides the keyboard but still lets the list handle the touch,
					// so scrolling keeps working.
					return false;
				}
			});

			chatBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			chatBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
				{

					// Every editor action is consumed by returning true, but only the send action
					// with non-empty text reaches sendText.
					if (actionId == EditorInfo.IME_ACTION_SEND)
					{
						if (v.getText().toString().length() < 1)
							return true;

						sendText((EditText) v);
					}

					return true;
				}
			});

			Button send = v.findViewById(R.id.send);

			// The send button is optional, so a layout from an overriding getLayoutId may leave it
			// out.
			if (send != null)
			{
				send.setText(getHostResources().getString(R.string.send));
				send.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event)
					{

						// Sends on ACTION_UP only; returning true consumes every touch event on
						// the button, so its normal press handling does not run.
						if (event.getAction() == MotionEvent.ACTION_UP)
							sendText(chatBox);
						return true;
					}
				});

			}
		}

		return v;

	}

	/**
	 * An override must still supply the chatMessageList and chatBox ids that createContentView
	 * looks up.
	 */
	protected int getLayoutId()
	{
		return R.layout.fragment_chat;
	}

	protected void exitChat()
	{
		this.navigateBack();
	}

	@Override
	protected void navigateBack()
	{
		// Leaving happens at most once. leaving is only ever set, so later calls are
		// ignored.
		if (this.leaving)
			return;

		this.leaving = true;

		// Example: ending via ejectAllSessions sets chatActive false, giving a 0 ms delay; a
		// disconnect while the chat is shown gives 1000 ms. The isAdded check skips the navigation
		// if the fragment was detached meanwhile.
		boolean wait = this.chatActive;

		// While the chat is still active, leave after a one second delay
		viewHandler.postDelayed(new Runnable() {

			public void run()
			{
				if (isAdded())
					ChatFragment.super.navigateBack();

			}
		}, wait ? 1000 : 0);
	}

	@Override
	protected void markActionBarPopulated(ActionBarBuilder b)
	{
		super.markActionBarPopulated(b);

		// The end action ejects every member session and then exits.
		b.add(new ActionItem(R.drawable.ic_menu_close_clear_cancel, R.string.end, new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				ejectAllSessions();

			}
		}));
		b.build();
	}

	@Override
	protected boolean handleOrderedIntent(Intent intent, String activity, String action, boolean restart)
	{
		Bundle extras = intent.getExtras();
		if (extras != null)
		{
			// For a new-chat intent with a different token, the listeners move from the old chat
			// to the new one; the list is rebuilt even when the token is unchanged.
			if (BundleArgs.isNewChatFlag(extras))
			{
				int token = BundleArgs.getIntValue(intent.getExtras());
				if (chat == null || token != chat.getToken())
				{
					unregisterListeners();
					chat = ChatContainer.getChatFromToken(token);
					registerListeners();

				}
				setupMessageList();
			}
		}

		return super.handleOrderedIntent(intent, activity, action, restart);
	}

	/**
	 * Added to every member session, so any one member disconnecting ends the chat screen.
	 */
	private Session.ConnectStatusListenable disconnectListener = new Session.ConnectStatusListenable() {

		@Override
		public void onDisconnected(Session session, int reason)
		{
			try
			{
				exitChat();
			}
			catch (Exception e)
			{
				Log.e(e);
			}
		}
	};

	public void registerListeners()
	{
		if (chat != null)
		{
			chat.addListener(chatListener);

			try
			{
				// Members whose token is -1 are skipped; each other token gets a new ClientSession
				// over the core.
				for (int token : chat.getMembers())
					if (token != -1)
					{
						ClientSession session = new ClientSession(NativeService.getCore(), token);
						session.addListener(disconnectListener);
					}
			}
			catch (CoreMissingException e)
			{
				Log.e(e);
			}
		}
	}

	public void ejectAllSessions()
	{
		// Cleared before exitChat so that navigateBack leaves with no delay.
		chatActive = false;

		try
		{
			for (int token : chat.getMembers())
				if (token != -1)
					chat.ejectSession(token);
		}
		catch (CoreMissingException e)
		{
			Log.e("ChatFragment", "Exception calling disconnect on ChatContainer", e);
		}

		exitChat();

	}

	private Chat.ChatListenable chatListener = new Chat.ChatListenable() {

		@Override
		public void addChatElement(Chat parent, final ChatElement element)
		{
			// Elements that arrive before setupMessageList has built the adapter are dropped here.
			if (messageAdapter == null)
				return;

			// Posted so the adapter changes on the thread that created viewHandler.
			viewHandler.post(new Runnable() {

				@Override
				public void run()
				{
					messageAdapter.addElement(getHostActivity(), element);
					messageAdapter.notifyDataSetChanged();

				}
			});

		}

		// A chat-level disconnect exits too; exceptions are printed rather than thrown back to the
		// caller.
		@Override
		public void onDisconnected(Chat chat)
		{
			try
			{
				exitChat();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};

	public void unregisterListeners()
	{
		if (chat != null)
		{
			chat.removeListener(chatListener);

			try
			{
				for (int token : chat.getMembers())
					if (token != -1)
						new ClientSession(NativeService.getCore(), token).removeListener(disconnectListener);
			}
			catch (CoreMissingException e)
			{
				Log.e(e);
			}
		}
	}

	protected void sendText(EditText v)
	{
		try
		{
			// The box is cleared only after sendMessage returns, so a CoreMissingException leaves
			// the typed text in place.
			if (v.getText().toString().equals(""))
				;// no point sending an empty message
			else
			{
				chat.sendMessage(v.getText().toString());
				v.setText("");
			}
		}
		catch (CoreMissingException e)
		{
			Log.e("ChatFragment", "Exception sending message", e);
		}
	}
}
