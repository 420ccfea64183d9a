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

import actionbar.ActionBarBuilder;
import actionbar.ActionItem;
import app.support.ActivityUtils;
import app.support.NumericRangeWatcher;
import app.support.ToastUtil;
import app.ui.base.BroadcastRouterFragment;
import feedback.BundleArgs;

/**
 * Sends a text message to the client named in the args. The client is read once in
 * createContentView and kept for later calls.
 */
public class SendMessageFragment extends BroadcastRouterFragment
{
	protected LabeledEditText messageText;
    protected LabeledEditText timeoutField;
	private Client client;

	/**
	 * A disconnect or a rejection calls a2(), the same step taken when the session is already down
	 * at creation.
	 */
	private Session.ConnectStatusListenable connectListener = new Session.ConnectStatusListenable ()
	{
		@Override
		public void onDisconnected (Session session, int i)
		{
			a2 ();
		}

		@Override
		public void onRejected (Session session, int i)
		{
			a2 ();
		}
	};

	@Override
	protected View createContentView (LayoutInflater inflater, Bundle savedInstanceState)
	{
		final ViewGroup views = (ViewGroup) inflater.inflate (layoutId (), null);

		try
		{
			client = BundleArgs.getClient(NativeService.getCore(), s());
		}
		catch (CoreMissingException e)
		{
			Log.e(e);

			n().finish();
		}

		if(client.isSessionConnected ())
		{
			client.addListener(connectListener);

			messageText = (LabeledEditText) views.findViewById (R.id.messageText);
			timeoutField = (LabeledEditText) views.findViewById (R.id.messageTimeout);
			timeoutField.addTextChangedListener (new NumericRangeWatcher (timeoutField.getEditText (), 65535));
		}
		else
		{
			// The session is not connected, so a2() is deferred to the first layout pass. The
			// listener removes itself first so that a2() runs only once. messageText and
			// timeoutField stay null on this path.
			views.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener ()
			{
				@Override
				public void onGlobalLayout ()
				{
					views.getViewTreeObserver().removeGlobalOnLayoutListener(this);

					a2();
				}
			});
		}

		return views;
	}

	/**
	 * Subclasses may return another layout. It must still hold the messageText and messageTimeout
	 * ids, because those lookups are cast and used without null checks.
	 */
	public int layoutId()
	{
		return R.layout.fragment_send_message;
	}

	@Override
	protected void markActionBarPopulated (ActionBarBuilder builder)
	{
		super.markActionBarPopulated (builder);

		builder.setLeftAction(new ActionItem(R.drawable.ic_menu_close_clear_cancel, R.string.cancel, cancelListener));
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
			builder.setTitle(BundleArgs.getClient(NativeService.getCore(), s()).getName());
		}
		catch (CoreMissingException e)
		{
			Log.e(e);

			n().finish();
		}

		builder.refresh();
	}

	public void sendMessage()
	{
		if (client.isSessionConnected ())
		{
			// Only an exactly empty message is refused; whitespace-only text is sent.
			if (messageText.getText().toString().equals(""))
			{
				messageText.setError(W1().getString(R.string.fieldCannotBeBlank));
				return;
			}
			else
				messageText.clearError();

			String timeoutString = timeoutField.getText().toString();
			// An empty timeout is sent as 0.
			int timeout = timeoutString.equals ("") ? 0 : Integer.parseInt (timeoutString);

			client.sendMessage(messageText.getText().toString(), timeout);

			ToastUtil.show(W1(), R.string.messageSent, Toast.LENGTH_LONG);
		}
		else
			ToastUtil.show(W1(), R.string.disconnected, Toast.LENGTH_LONG);

		// Runs whether or not the message went out.
		ActivityUtils.hideKeyboardFrom(W1 (), messageText);

		a2 ();
	}

	@Override
	public void w0 ()
	{
		super.w0 ();

		// client is null if the getClient call in createContentView threw.
		if(client != null)
			client.removeListener(connectListener);
	}
}
