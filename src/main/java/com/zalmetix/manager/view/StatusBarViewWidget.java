/*
 * Status bar variant that uses a widget layout with an extra cancel button. Its initViews override
 * runs during the parent constructor and assigns the same protected views, the handler and the
 * button. The rest of the parent's behaviour is unchanged.
 */
package com.zalmetix.manager.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmetix.manager.R;

public class StatusBarViewWidget extends StatusBarView
{
	/**
	 * Assigned during the parent constructor through initViews; it has no initializer, so that
	 * value is kept.
	 */
	protected Button cancelButton;

	public StatusBarViewWidget(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}



	@Override
	protected void initViews()
	{
		LayoutInflater inflater =
				(LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View v = inflater.inflate(R.layout.component_statusbar_widget, null);

		hostnameText = (TextView) v.findViewById(R.id.hostnameValue);
		addressText = (TextView) v.findViewById(R.id.addressValue);
		statusText = (TextView) v.findViewById(R.id.statusValue);
		cancelButton = (Button) v.findViewById(R.id.cancelButton);
		// Cancel stops the connection attempt of the client shown; the screen follows its status.
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Presses are ignored unless the current client's session is still connecting.
				if (client != null && client.isSessionConnecting())
					client.disconnect();
			}
		});
		// Must be set here, because the parent's initViews does not run and the parent's setters
		// post through this handler.
		handler = new Handler();
		wifiIcon = (ImageView) v.findViewById(R.id.wifi);
		batteryIcon = (ImageView) v.findViewById(R.id.battery);
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);

		addView(v, new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
	}
}
