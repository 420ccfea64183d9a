package com.zalmetix.manager.view;

import adapter.BaseListAdapter;
import adapter.GatewayAdapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.support.ToastUtil;

import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;
import com.zalmetix.decatur.object.Client;
import com.zalmetix.decatur.object.ClientSession;
import com.zalmetix.decatur.object.Gateway;
import com.zalmetix.decatur.object.Session;
import com.zalmetix.manager.R;
import com.zalmetix.manager.control.service.NativeService;

import java.lang.ref.WeakReference;

/**
 * Status bar for the selected client or gateway: name, address, status text with spinner, and
 * battery and wifi icons. Adapter selection and session callbacks drive it.
 */
public class StatusBarView extends LinearLayout
{
	protected TextView hostnameText, addressText, statusText;
	protected ImageView wifiIcon, batteryIcon;
	protected ProgressBar progressBar;
	protected Handler handler;
	protected Client client;
	private BaseListAdapter adapter;
	private WeakBatteryListener batteryListener;

	public StatusBarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}

	private void showStatusMessage(String message, boolean showProgress, boolean toast)
	{
		// display on-screen 'status bar'
		setStatus(message, showProgress);

		if (toast)
			ToastUtil.show(getContext(), message, Toast.LENGTH_LONG);
	}


	public void setHostAndAddress(String hostname, String address)
	{
		addressText.setText("(" + address + ")");
		hostnameText.setText(hostname + " ");
	}


	public void showStatusResource(int id, boolean showProgress, boolean toast)
	{
		showStatusMessage(getResources().getString(id), showProgress, toast);
	}

	/**
	Display the status text, with or without the progress bar spinner
	*/
	public void setStatus(final String text, final boolean showStatus)
	{
		// Posted so session callbacks from other threads touch the views only on the handler's
		// thread. The spinner uses INVISIBLE here, so it keeps its space.
		handler.post(new Runnable() { public void run()
		{
			progressBar.setVisibility(showStatus ? View.VISIBLE : View.INVISIBLE);
			statusText.setText(text + " ");
		}});
	}

	/**
	 * Detaches both listeners so callbacks from the previous client stop updating this bar. Does
	 * nothing when no client is set.
	 */
	public void clearClient()
	{
		if (client != null)
		{
			client.removeListener(connectStatusListener);
			client.removeBatteryListener(batteryListener);
			batteryListener = null;
			client = null;
		}
	}


	/**
	 * Transitional states show the spinner. Only authentication failure, abort and awaiting
	 * acknowledgement also raise a toast.
	 */
	private final Session.ConnectStatusListenable connectStatusListener = new Session.ConnectStatusListenable()
	{
		public void onInitialized(Session session, int port)
		{
			showStatusResource(R.string.initialised, false, false);
		}

		public void onConnecting(Session session, int port)
		{
			showStatusResource(R.string.connecting, true, false);
		}

		public void onConnected(Session session, int port)
		{
			showStatusResource(R.string.connected, false, false);
		}

		public void onAuthenticating(Session session, int port)
		{
			showStatusResource(R.string.authenticating, true, false);
		}

		public void onAuthenticationFailed(Session session, int port)
		{
			showStatusResource(R.string.authenticationFailure, false, true);
		}

		public void onRejected(Session session, String reason)
		{
			showStatusMessage(reason, false, false);
		}

		public void onAborted(Session session, int port)
		{
			showStatusResource(R.string.cancelled, false, true);
		}

		public void onDisconnecting(Session session, int port)
		{
			showStatusResource(R.string.disconnecting, true, false);
		}

		public void onUnknownReturn(Session session, int port)
		{
			String statusString;

			statusString = getResources().getString(R.string.couldNotConnectToS);

			// If the client name can't be read, the resource text is shown unformatted.
			try
			{
				statusString = String.format(statusString, ((ClientSession) session).getClient().getName());
			}
			catch (CoreMissingException e)
			{
				Log.e(e);
			}

			showStatusMessage(statusString, false, false);
		}

		public void onDisconnected(Session session, int port)
		{
			String s = "";
			Client client;

			try
			{
				client = ((ClientSession) session).getClient();

				s = getResources().getString(
						R.string.clientSHasDisconnected, client.getName());

				showStatusMessage(s, false, false);

				// The session is no longer connected at this point, so setBatteryIcon hides the
				// icon.
				setBatteryIconSafe(client);
			}
			catch (CoreMissingException e)
			{
				// Falls back to the plain text when the client name can't be read.
				showStatusResource(R.string.disconnected, false, false);
				Log.e(e);
			}
		}

		public void onAwaitingUserAcknowledgement(Session session, int port)
		{
			String s = "";

			s = getResources().getString(R.string.waitingForSToAcknowledge);

			try
			{
				s = String.format(s, ((ClientSession) session).getClient().getName());
			}
			catch (CoreMissingException e)
			{
				Log.e(e);
			}

			showStatusMessage(s, true, true);
		}
	};

	/**
	 * Holds the bar weakly so the client's listener list doesn't keep it alive. Updates arriving
	 * after the bar is collected are dropped.
	 */
	private static class WeakBatteryListener implements ClientSession.BatteryInfoListenable
	{
		private WeakReference<StatusBarView> viewRef;

		WeakBatteryListener(StatusBarView view)
		{
			viewRef = new WeakReference<>(view);
		}

		@Override
		public void onBatteryInfoUpdated(Client client)
		{
			StatusBarView view = viewRef.get();
			if (view != null)
			{
				view.setBatteryIconSafe(client);
			}
		}
	}


	private void setAddress(Client client) throws CoreMissingException
	{
		if (client.isRegisteredThroughGateway())
		{
			try
			{
				addressText.setText(
						"(" + client.getAddress().split("/>")[1] + " via "
						+ client.getAddress().split("/>")[0] + ")");
			}
			catch (Exception e)
			{
				addressText.setText("("+client.getAddress()+")");
			}
		}
		else
			addressText.setText("("+client.getAddress()+")");
	}


	/**
	 * Touches views directly, so it must run on the handler's thread; setBatteryIconSafe does
	 * that. A null client is allowed and hides the icon.
	 */
	private void setBatteryIcon(Client client) throws CoreMissingException
	{
		if (client == null || ! client.isSessionConnected())
		{
			batteryIcon.setVisibility(View.GONE);
			return;
		}

		int percentage = client.getBatteryLevel();

		// -1 means no battery reading, so the icon is hidden.
		if (percentage == -1)
		{
			batteryIcon.setVisibility(View.GONE);
			return;
		}

		batteryIcon.setVisibility(View.VISIBLE);

		// Bands of 25: below 25 is red, 60 picks the 50 percent icon, and 100 or more picks the
		// full icon.
		if (client.isCharging())
		{
			if (percentage < 25)
				batteryIcon.setImageResource(R.drawable.battery_charge_10percent_red);
			else if (percentage < 50)
				batteryIcon.setImageResource(R.drawable.battery_charge_25percent);
			else if (percentage < 75)
				batteryIcon.setImageResource(R.drawable.battery_charge_50percent);
			else if (percentage < 100)
				batteryIcon.setImageResource(R.drawable.battery_charge_75percent);
			else
				batteryIcon.setImageResource(R.drawable.battery_charge_100percent);
		}
		else
		{
			if (percentage < 25)
				batteryIcon.setImageResource(R.drawable.battery_10percent_red);
			else if (percentage < 50)
				batteryIcon.setImageResource(R.drawable.battery_25percent);
			else if (percentage < 75)
				batteryIcon.setImageResource(R.drawable.battery_50percent);
			else if (percentage < 100)
				batteryIcon.setImageResource(R.drawable.battery_75percent);
			else
				batteryIcon.setImageResource(R.drawable.battery_100percent);
		}
	}


	private void setBatteryIconSafe(final Client client)
	{
		handler.post(new Runnable(){ public void run()
		{
			try
			{
				setBatteryIcon(client);
			}
			catch (CoreMissingException e)
			{
				Log.e(e);
			}
		}});
	}


	/**
	 * A session token of -1 means no session, so the status is blanked.
	 */
	private void setClientStatus(Client client) throws CoreMissingException
	{
		if (client.getSessionToken() == -1)
		{
			setStatus("", false);
			return;
		}

		// numeric session status codes reported by the core
		int sessionStatus = client.getSession().getSessionStatus();

		String statusString = "";

		if (sessionStatus == 4)
		{
			statusString = getResources().getString(R.string.cancelled);
			setStatus(statusString, false);
			return;
		}
		else if (sessionStatus == 5)
		{
			statusString = getResources().getString(R.string.authenticating);
			setStatus(statusString, true);
			return;
		}
		else if (sessionStatus == 6)
		{
			statusString = getResources().getString(R.string.authenticationFailure);
			setStatus(statusString, false);
			return;
		}
		else if (sessionStatus == 12)
		{
			statusString = getResources().getString(R.string.waitingForSToAcknowledge);
			// The acknowledge string takes the client name as its placeholder.
			statusString = String.format(statusString, client.getName());
			setStatus(statusString, true);
			return;
		}
		else if (sessionStatus == 11)
			return;
		else if (sessionStatus == 3)
		{
			statusString = getResources().getString(R.string.connected);
			setStatus(statusString, false);
			return;
		}
		else if (sessionStatus == 2)
		{
			statusString = getResources().getString(R.string.connecting);
			setStatus(statusString, true);
			return;
		}
		else if (sessionStatus == 8)
		{
			statusString = getResources().getString(R.string.clientSHasDisconnected, client.getName());
			setStatus(statusString, false);
			return;
		}
		else if (sessionStatus == 7)
		{
			statusString = getResources().getString(R.string.disconnecting);
			setStatus(statusString, true);
			return;
		}
		else if (sessionStatus == 10)
		{
			statusString = getResources().getString(R.string.rejected);
			setStatus(statusString, false);
			return;
		}

		setStatus("", false);
	}


	private void setHostname(Client client) throws CoreMissingException
	{
		if (client.getName() != null)
			hostnameText.setText(client.getName() + " ");
	}

	/**
	Called when more than one item is selected. Shows the given summary
	and clears the address and status.

	@param newString Text for the hostname field, or null to leave it
	unchanged.
	*/
	private void setMultiSelectState(final String newString)
	{
		if (newString != null)
			hostnameText.setText(newString);

		addressText.setText("");
		statusText.setText("");
		// GONE, unlike setStatus, collapses the spinner's space while several items are selected.
		progressBar.setVisibility(View.GONE);
	}


	private void setStatusAsSignedGateway(Gateway gateway) throws CoreMissingException
	{
		if (gateway.getName() != null)
			hostnameText.setText(gateway.getName() + " ");

		// An empty gateway address leaves the previous address text in place.
		if (! gateway.getAddress().equals(""))
			addressText.setText("(" + gateway.getAddress() + ") ");
	}


	private void setWifiIcon(Client client) throws CoreMissingException
	{
		// -1 means no wifi reading. Bands of 20 follow, e.g. 45 picks signal_3 and 80 or more
		// picks signal_5.
		if (! client.isSessionConnected() || client.getWifiStrength() == -1)
		{
			wifiIcon.setVisibility(View.GONE);
			return;
		}

		wifiIcon.setVisibility(View.VISIBLE);

		if (client.getWifiStrength() < 20)
			wifiIcon.setImageResource(R.drawable.signal_1_red);
		else if (client.getWifiStrength() < 40)
			wifiIcon.setImageResource(R.drawable.signal_2_yellow);
		else if (client.getWifiStrength() < 60)
			wifiIcon.setImageResource(R.drawable.signal_3);
		else if (client.getWifiStrength() < 80)
			wifiIcon.setImageResource(R.drawable.signal_4);
		else
			wifiIcon.setImageResource(R.drawable.signal_5);
	}


	/**
	 * Every call registers another observer. Each reads the field this.adapter rather than its
	 * argument, so older observers also act on the newest adapter.
	 */
	public void setAdapter(BaseListAdapter adapter)
	{
		this.adapter = adapter;

		adapter.registerDataSetObserver(new DataSetObserver()
		{
			@Override
			public void onChanged()
			{
				try
				{
					if (StatusBarView.this.adapter instanceof GatewayAdapter)
					{
						if (StatusBarView.this.adapter.isSelectionActive())
						{
							final String count = String.valueOf(StatusBarView.this.adapter.getSelectedItems().size());
							final String s = getResources().getString(R.string.sGatewaysSelected, count);
							setMultiSelectState(s);
						}
						else
						{
							// An empty selection leaves the bar as it was. Selecting a gateway
							// does not detach a previously set client.
							if (StatusBarView.this.adapter.getSelectedItems().size() > 0)
							{
								Gateway gateway = Gateway.getGateway(NativeService.getCoreInterface(),
												      StatusBarView.this.adapter.getSelectedItems().get(0));
								setStatusAsSignedGateway(gateway);
							}
						}
					}
					else // client list adapter
					{
						if (StatusBarView.this.adapter.isSelectionActive())
						{
							final String count = String.valueOf(StatusBarView.this.adapter.getSelectedItems().size());
							final String s = getResources().getString(R.string.sClientsSelected, count);
							setMultiSelectState(s);
							// Detaches the old client and hides the battery and wifi icons, since no
							// single client is shown.
							clearClient();
							setBatteryIcon(null);
							wifiIcon.setVisibility(View.GONE);
						}
						else
						{
							if (StatusBarView.this.adapter.getSelectedItems().size() > 0)
							{
								// Must come before setClient, which overwrites batteryListener and
								// would otherwise leave the old client's listeners registered.
								clearClient();
								Client client = new Client(NativeService.getCoreInterface(), StatusBarView.this.adapter.getSelectedItems().get(0));
								setClient(client);
							}
						}
					}
				}
				catch (CoreMissingException e)
				{
					Log.e(e);
				}
			}
		});

		// Runs after the observer is registered, so changes it reports reach the bar.
		adapter.notifyDataSetChanged();
	}


	/**
	 * Does not detach a previous client itself; callers call clearClient first. Listeners are
	 * attached before the fields are filled.
	 */
	public void setClient(Client client)
	{
		batteryListener = new WeakBatteryListener(this);
		client.addListener(connectStatusListener);
		client.addBatteryListener(batteryListener);

		this.client = client;

		try
		{
			setAddress(client);
			setHostname(client);
			setBatteryIcon(client);
			setWifiIcon(client);
			setClientStatus(client);
		}
		catch (CoreMissingException e)
		{
			Log.e(e);
		}
	}


	/**
	 * Runs from the constructor, and subclasses override it. The handler is bound to the thread
	 * building the view.
	 */
	protected void initViews()
	{
		View v = LayoutInflater.from(getContext()).inflate(R.layout.component_statusbar, null);

		hostnameText = (TextView) v.findViewById(R.id.hostnameValue);
		addressText = (TextView) v.findViewById(R.id.addressValue);
		statusText = (TextView) v.findViewById(R.id.statusValue);
		wifiIcon = (ImageView) v.findViewById(R.id.wifi);
		batteryIcon = (ImageView) v.findViewById(R.id.battery);
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);

		handler = new Handler();
		addView(v, new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
	}
}
