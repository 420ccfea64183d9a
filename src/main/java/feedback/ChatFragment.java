/*
 * Shows a chat in a resizable overlay panel over the viewer, for the session id last passed to
 * create. createContent builds an anonymous subclass of the app chat fragment that reports this
 * overlay's host activity, uses a minimal layout and hides the overlay instead of navigating back.
 * Before returning that fragment, it creates a chat object in the core for the session and passes
 * the chat's token as the fragment's arguments. The session id is kept in a static field, so all
 * instances share it and the most recent create call decides it.
 */
package feedback;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import app.actionbar.ActionBarBuilder;
import app.actionbar.ActionItem;
import app.support.ActivityUtils;
import app.support.BundleArgs;
import app.support.OverlayPanel;
import app.support.ToastUtil;
import app.ui.base.SlidingDrawerFragment;

import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.object.ChatContainer;
import com.zalmetix.decatur.object.CoreInterfaceObject;
import com.zalmetix.decatur.object.Session;
import com.zalmetix.manager.R;
import com.zalmetix.manager.control.service.NativeService;

public class ChatFragment extends OverlayPanel {
	/**
	 * Written by create and read later by createContent and sendText, so it must be set before the
	 * panel builds its content.
	 */
	private static int sessionId;
	private app.fragments.ChatFragment chatPanel;

	private ChatFragment(final FragmentActivity activity, final int width, final int height) {
		super(activity, width, height);
	}

	public static OverlayPanel create(final FragmentActivity activity, final int width, final int height, final int sessionId) {
		ChatFragment.sessionId = sessionId;
		return new ChatFragment(activity, width, height);
	}

	/**
	 * Needs createContent to have run first; until then chatPanel is null.
	 */
	public void closeChat() {
		this.chatPanel.ejectAllSessions();
	}

	@SuppressLint({ "ValidFragment" })
	@Override
	protected SlidingDrawerFragment createContent() {
		this.chatPanel = new app.fragments.ChatFragment() {
			private void hideAfterDelay() {
				// Keep the panel up for a second while a chat is active
				int delay;
				if (this.chatActive) {
					delay = 1000;
				} else {
					delay = 0;
				}
				// The hide is posted to the view handler, so even with a zero delay it runs after
				// the current message has been handled.
				this.viewHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						ChatFragment.this.hide();
					}
				}, delay);
			}

			@Override
			protected View createContentView(final LayoutInflater layoutInflater, final Bundle bundle) {
				final View view = super.createContentView(layoutInflater, bundle);
				((EditText) view.findViewById(R.id.chatBox)).setOnFocusChangeListener(ChatFragment.this.focusListener);
				this.registerListeners();
				return view;
			}

			@Override
			public FragmentActivity getHostActivity() {
				return ChatFragment.this.host;
			}

			@Override
			public Resources getHostResources() {
				return ChatFragment.this.host.getResources();
			}

			@Override
			protected void navigateBack() {
				this.hideAfterDelay();
			}

			@Override
			protected int getLayoutId() {
				return R.layout.fragment_chat_minimal;
			}

			@Override
			public void exitChat() {
				this.hideAfterDelay();
			}

			@Override
			public void sendText(final EditText editText) {
				try {
					// The connection is checked on every send. A disconnected session gets a toast
					// and the panel is hidden through navigateBack, and the text is not sent.
					if (new Session(NativeService.getCore(), ChatFragment.sessionId).isSessionConnected()) {
						super.sendText(editText);
					} else {
						ToastUtil.show(this.getHostActivity(), R.string.disconnected, 1);
						this.navigateBack();
					}
				} catch (CoreMissingException ex) {
					ex.printStackTrace();
				}
			}

			@Override
			protected void markActionBarPopulated(final ActionBarBuilder actionBarBuilder) {
				super.markActionBarPopulated(actionBarBuilder);
				// The builder is cleared after the superclass has filled it, so only the End and
				// Resize items added here appear.
				actionBarBuilder.clear();
				actionBarBuilder.addItem(new ActionItem(R.drawable.ic_menu_close_clear_cancel, R.string.end, new View.OnClickListener() {
					@Override
					public void onClick(final View view) {
						// End hides the keyboard, unregisters listeners and ejects the sessions;
						// it does not hide the overlay itself.
						ActivityUtils.hideKeyboardFrom(getHostActivity(), chatBox);
						unregisterListeners();
						ejectAllSessions();
					}
				}));
				actionBarBuilder.addMenuItem(new ActionItem(R.drawable.ic_menu_view_minimise, R.string.resize, new View.OnClickListener() {
					@Override
					public void onClick(final View view) {
						ChatFragment.this.toggleExpanded();
					}
				}));
				actionBarBuilder.setTitle(ChatFragment.this.host.getResources().getString(R.string.chat));
				actionBarBuilder.apply();
			}
		};
		try {
			// If the core is missing, the chat fragment is returned without arguments.
			final CoreInterfaceObject chat = ChatContainer.createChat(NativeService.getCore(), this.host.getResources().getString(R.string.chat), ChatFragment.sessionId);
			this.chatPanel.setArguments(BundleArgs.intBundle(chat.getToken()));
		} catch (CoreMissingException ex) {
			ex.printStackTrace();
		}
		return this.chatPanel;
	}
}
