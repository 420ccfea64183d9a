/*
 * The content is an anonymous send-message fragment that reports this overlay's host, uses a
 * minimal layout, wires its own text fields and send button, and hides the keyboard and then the
 * overlay on back. The client for the static session id is passed to that fragment as arguments
 * through clientBundle. initSizes fixes the overlay's expanded and collapsed sizes. The session id
 * has to be assigned before the content is built, which ViewerLauncher does just before
 * constructing the panel.
 */
package feedback;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import app.actionbar.ActionBarBuilder;
import app.actionbar.ActionItem;
import app.fragments.SendMessageFragment;
import app.support.ActivityUtils;
import app.support.OverlayPanel;
import app.ui.base.SlidingDrawerFragment;

import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.object.ClientSession;
import com.zalmetix.manager.R;

/**
 * Overlay for sending a message to the client of the session in the static sessionId.
 */
public class MessageFragment extends OverlayPanel {
	/**
	 * Static and public, so every instance shares one value and the caller sets it before
	 * construction.
	 */
	public static int sessionId;

	public MessageFragment(final FragmentActivity activity, final int width, final int height) {
		super(activity, width, height);
	}

	@SuppressLint({ "ValidFragment" })
	@Override
	protected SlidingDrawerFragment createContent() {
		final SendMessageFragment sendMessageFragment = new SendMessageFragment() {
			@Override
			public FragmentActivity getHostActivity() {
				return MessageFragment.this.host;
			}

			@Override
			protected void navigateBack() {
				// The keyboard is hidden while messageText is still at hand, and only then is the
				// overlay hidden.
				ActivityUtils.hideKeyboardFrom(this.getHostActivity(), this.messageText);
				MessageFragment.this.hide();
			}

			@Override
			protected void markActionBarPopulated(final ActionBarBuilder actionBarBuilder) {
				super.markActionBarPopulated(actionBarBuilder);
				// The builder is cleared after the superclass has filled it, so only End and
				// Resize remain. End goes through navigateBack, so it behaves exactly like back.
				actionBarBuilder.clear();
				actionBarBuilder.addItem(new ActionItem(R.drawable.ic_menu_close_clear_cancel, R.string.end, new View.OnClickListener() {
					public void onClick(final View view) {
						navigateBack();
					}
				}));
				actionBarBuilder.addMenuItem(new ActionItem(R.drawable.ic_menu_view_minimise, R.string.resize, new View.OnClickListener() {
					public void onClick(final View view) {
						MessageFragment.this.toggleExpanded();
					}
				}));
				actionBarBuilder.setTitle(MessageFragment.this.host.getResources().getString(R.string.message));
				actionBarBuilder.apply();
			}

			@Override
			public int layoutId() {
				return R.layout.fragment_send_message_minimal;
			}

			@Override
			public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
				final ViewGroup view = (ViewGroup) super.onCreateView(layoutInflater, viewGroup, bundle);
				// messageText and timeoutField are taken from this layout, so navigateBack, which
				// uses messageText, depends on the view having been created.
				this.messageText = view.findViewById(R.id.messageText);
				this.timeoutField = view.findViewById(R.id.messageTimeout);
				// Both input fields report focus changes to the overlay's shared focus listener.
				this.messageText.setOnFocusChangeListener(MessageFragment.this.focusListener);
				this.timeoutField.setOnFocusChangeListener(MessageFragment.this.focusListener);
				view.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
					public void onClick(final View view) {
						sendMessage();
					}
				});
				return view;
			}
		};
		try {
			// If the core is missing, the arguments stay unset. A null client from ClientSession
			// gives an empty bundle through clientBundle.
			sendMessageFragment.setArguments(BundleArgs.clientBundle(ClientSession.getClient(MessageFragment.sessionId)));
		} catch (CoreMissingException ex) {
			ex.printStackTrace();
		}
		return sendMessageFragment;
	}

	/**
	 * Expanded width is 500dp and collapsed width is 80% of it; at 2x density that is 1000px and
	 * 800px. Both heights wrap their content.
	 */
	@Override
	public void initSizes() {
		this.expandedWidth = ActivityUtils.dpToPx(this.host, 500);
		this.collapsedWidth = (int) (this.expandedWidth * 0.8);
		// The chained assignment sets both heights to WRAP_CONTENT.
		this.collapsedHeight = (this.expandedHeight = ViewGroup.LayoutParams.WRAP_CONTENT);
		// Applies the new sizes to the overlay's layout.
		this.updateLayoutParams();
	}
}
