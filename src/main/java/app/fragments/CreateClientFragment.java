/*
 * A form for adding a client by name and address, either saved directly or connected first. Save
 * builds a Client and goes back. Connect builds one, shows its status, and waits for
 * statusListenable.onConnected, which saves the client and goes back through handler. navigateBack
 * reports to the host activity with request code 1: RESULT_OK with the client's token when a
 * client exists, otherwise RESULT_CANCELED. The client survives recreation through the
 * saved-instance bundle, and statusListenable is attached only between onStart and onStop.
 */
package app.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;
import com.zalmetix.decatur.object.Client;
import com.zalmetix.decatur.object.Session;
import com.zalmetix.library.view.LabeledEditText;
import com.zalmetix.manager.R;
import com.zalmetix.manager.control.service.NativeService;
import com.zalmetix.manager.view.StatusBarViewWidget;

import app.actionbar.ActionBarBuilder;
import app.actionbar.ActionItem;
import app.base.BaseActivity;
import app.support.ToastUtil;
import feedback.BundleArgs;
import feedback.ViewerLauncher;

public class CreateClientFragment extends ActivityBoundFragment
{
	private LabeledEditText nameField;

	private LabeledEditText addressField;

	ActionItem saveAction;

	private StatusBarViewWidget statusWidget;

	private View statusContainer;

	private Client client;

	private boolean validateFields()
	{
		boolean ok = true;

		// Only the address is required; a blank name passes.
		if (getAddress().equals(""))
		{
			addressField.setError(getString(R.string.fieldCannotBeBlank));
			ok = false;
		}
		else
			addressField.clearError();

		return ok;
	}

	public String getAddress()
	{
		// Before the view exists this returns "", which validateFields treats as blank.
		if (addressField == null)
			return "";

		return addressField.getText().toString();

	}

	@Override
	public void onResume()
	{
		super.onResume();

		// The listener is off while stopped, so a connection completed in that time is replayed
		// here with a null session and port -1, still triggering the save and exit.
		if (client != null && client.isSessionConnected())
			statusListenable.onConnected(null, -1);
	}

	@Override
	public void onSaveInstanceState(Bundle bundle)
	{
		super.onSaveInstanceState(bundle);
		// Restored in createContentView when the fragment is recreated.
		BundleArgs.putClient(bundle, client);
	}

	@Override
	public void onStart()
	{
		super.onStart();

		if (client != null)
			client.addListener(statusListenable);
	}

	@Override
	public void onStop()
	{
		super.onStop();

		if (client != null)
			client.removeListener(statusListenable);
	}

	@Override
	protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState)
	{

		final ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_add_client, null);

		nameField = v.findViewById(R.id.clientName);
		addressField = v.findViewById(R.id.clientAddress);
		statusContainer = v.findViewById(R.id.clientStatusContainer);
		statusWidget = v.findViewById(R.id.clientStatus);

		if (savedInstanceState != null)
		{
			try
			{
				client = BundleArgs.getClient(NativeService.getCore(), savedInstanceState);
			}
			catch (CoreMissingException e)
			{
				Log.e(e);
				// Without the core the client cannot be rebuilt, so the host activity is closed.
				getActivity().finish();
			}

			// The status row appears only for a restored client whose session token is not -1.
			if (client != null && client.getSessionToken() != -1)
			{
				statusContainer.setVisibility(View.VISIBLE);
				statusWidget.setClient(client);
			}
			else
			{
				statusContainer.setVisibility(View.GONE);
			}
		}

		// onConnected saves the client, then posts navigateBack to handler rather than running it
		// inside the connection callback.
		statusListenable = new Session.ConnectStatusListenable() {

			@Override
			public void onConnected(Session session, int port)
			{
				client.save();
				handler.post(new Runnable() {

					@Override
					public void run()
					{
						navigateBack();
					}
				});
			}
		};

		return v;
	}

	@Override
	protected void navigateBack()
	{
		try
		{
			// A client that is still set is reported as RESULT_OK with its token; the Cancel path
			// nulls client first so it reports RESULT_CANCELED.
			if (client != null)
				((BaseActivity) getActivity()).onActivityResult(1, Activity.RESULT_OK, BundleArgs.intIntent(client.getToken()));
			else
				((BaseActivity) getActivity()).onActivityResult(1, Activity.RESULT_CANCELED, null);
			super.navigateBack();
		}
		catch (Exception e)
		{
			Log.e(e);
		}
	};

	@Override
	protected void markActionBarPopulated(ActionBarBuilder b)
	{
		super.markActionBarPopulated(b);

		ViewerLauncher.addToggleMenuItem(getActivity(), b);

		b.addStart(new ActionItem(R.drawable.ic_menu_close_clear_cancel, R.string.cancel, new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				hideInputMethod();
				// While connecting, Cancel disconnects and waits for onConnectionFailed to show
				// the cancelled status; that listener removes itself after one call. In any other
				// state the client is dropped and the screen closes.
				if (client != null && client.isSessionConnecting())
				{
					client.addListener(new Session.ConnectStatusListenable() {

						@Override
						public void onConnectionFailed(Session session, int reason)
						{
							session.removeListener(this);
							statusWidget.showStatusResource(R.string.cancelled, false, false);
						}
					});
					client.disconnect();
				}
				else
				{
					client = null;
					navigateBack();
				}
			}
		}));

		b.add(saveAction = new ActionItem(R.drawable.ic_menu_save, R.string.save, new View.OnClickListener() {
			public void onClick(View v)
			{
				if (!validateFields())
					return;

				hideInputMethod();
				try
				{
					// navigateBack then reports this new client's token as the result.
					client = new Client(NativeService.getCore(), nameField.getText().toString(), addressField.getText().toString());
					navigateBack();
				}
				catch (Exception e)
				{
					Log.e("CreateClientFragment", "Couldn't Create Client");

					ToastUtil.show(getActivity(), R.string.addingClientFailed, Toast.LENGTH_LONG);
				}
			}
		}));

		b.add(new ActionItem(R.drawable.ic_menu_connect, R.string.connect, new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				if (!validateFields())
					return;

				hideInputMethod();

				statusContainer.setVisibility(View.VISIBLE);
				try
				{
					// The status widget and statusListenable are attached before connect(), so the
					// connection outcome is observed; onConnected does the save and exit.
					client = new Client(NativeService.getCore(), nameField.getText().toString(), addressField.getText().toString(), false, false);
					statusWidget.setClient(client);
					client.addListener(statusListenable);
					client.connect();
				}
				catch (Exception e)
				{
					Log.e("CreateClientFragment", "Failed to create Client");
					ToastUtil.show(getActivity(), R.string.addingClientFailed, Toast.LENGTH_LONG);
				}
			}
		}));
		b.setTitle(getActivity().getResources().getString(R.string.addComputer));

		b.build();
	}
}
