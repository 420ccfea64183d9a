/*
 * Lets the user type a message and an optional timeout and sends them to the client named in the
 * arguments. If the core is missing the activity is finished. If the client's session is not
 * connected, the fragment navigates back after its first layout. A connection listener is added
 * while creating the view and removed in onDestroy. sendMessage always hides the keyboard and
 * navigates back, whether or not it sent.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;
import com.zalmetix.decatur.object.Client;
import com.zalmetix.decatur.object.Session;
import com.zalmetix.library.view.LabeledEditText;
import com.zalmetix.manager.R;
import com.zalmetix.manager.control.service.NativeService;

import app.actionbar.ActionBarBuilder;
import app.actionbar.ActionItem;
import app.support.ActivityUtils;
import app.support.NumericRangeWatcher;
import app.support.ToastUtil;
import app.ui.base.BroadcastRouterFragment;
import feedback.BundleArgs;

public class SendMessageFragment extends BroadcastRouterFragment
{
	protected LabeledEditText messageText;
    protected LabeledEditText timeoutField;
	private Client client;

	/**
	 * A disconnect or a rejection calls navigateBack(), the same step taken when the session is already down
	 * at creation.
	 */
	private Session.ConnectStatusListenable connectListener = new Session.ConnectStatusListenable ()
	{
		@Override
		public void onDisconnected (Session session, int reason)
		{
			navigateBack ();
		}

		@Override
		public void onRejected (Session session, int reason)
		{
			navigateBack ();
		}
	};

	@Override
	protected View createContentView (LayoutInflater inflater, Bundle savedInstanceState)
	{
		final ViewGroup views = (ViewGroup) inflater.inflate (layoutId (), null);

		try
		{
			// If this throws, client stays null, which onDestroy checks for.
			client = BundleArgs.getClient(NativeService.getCore(), getArguments());
		}
		catch (CoreMissingException e)
		{
			Log.e(e);

			getActivity().finish();
			return views;
		}

		if(client.isSessionConnected ())
		{
			client.addListener(connectListener);

			messageText = views.findViewById (R.id.messageText);
			timeoutField = views.findViewById (R.id.messageTimeout);
			// Caps the timeout field at 65535.
			timeoutField.addTextChangedListener (new NumericRangeWatcher (timeoutField.getEditText (), 65535));
		}
		else
		{
			// The session is not connected, so navigateBack() is deferred to the first layout pass. The
			// listener removes itself first so that navigateBack() runs only once. messageText and
			// timeoutField stay null on this path.
			views.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener ()
			{
				@Override
				public void onGlobalLayout ()
				{
					views.getViewTreeObserver().removeGlobalOnLayoutListener(this);

					navigateBack();
				}
			});
		}

		return views;
	}

	public int layoutId()
	{
		return R.layout.fragment_send_message;
	}

	@Override
	protected void markActionBarPopulated (ActionBarBuilder builder)
	{
		super.markActionBarPopulated (builder);

		builder.setLeftAction(new ActionItem(R.drawable.ic_menu_close_clear_cancel, R.string.cancel, navigationClickListener));
		builder.addRightAction(new ActionItem(R.drawable.ic_menu_send, R.string.send, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				sendMessage ();
			}
		}));

		try
		{
			// The client is looked up again from the arguments, only for the title.
			builder.setTitle(BundleArgs.getClient(NativeService.getCore(), getArguments()).getName());
		}
		catch (CoreMissingException e)
		{
			Log.e(e);

			getActivity().finish();
		}

		builder.refresh();
	}

	public void sendMessage()
	{
		if (client.isSessionConnected ())
		{
			if (messageText.getText().toString().equals(""))
			{
				messageText.setError(getHostActivity().getString(R.string.fieldCannotBeBlank));
				return;
			}
			else
				messageText.clearError();

			String timeoutString = timeoutField.getText().toString();
			// A blank timeout is sent as 0. The range watcher is meant to keep the field numeric
			// for parseInt.
			int timeout = timeoutString.equals ("") ? 0 : Integer.parseInt (timeoutString);

			client.sendMessage(messageText.getText().toString(), timeout);

			ToastUtil.show(getHostActivity(), R.string.messageSent, Toast.LENGTH_LONG);
		}
		else
			ToastUtil.show(getHostActivity(), R.string.disconnected, Toast.LENGTH_LONG);

		// Runs on both paths, before navigateBack, so the keyboard does not stay open after
		// leaving.
		ActivityUtils.hideKeyboardFrom(getHostActivity (), messageText);

		navigateBack ();
	}

	@Override
	public void onDestroy ()
	{
		super.onDestroy ();

		if(client != null)
			client.removeListener(connectListener);
	}
}
