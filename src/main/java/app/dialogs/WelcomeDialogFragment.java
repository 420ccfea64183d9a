/*
 * Shows a welcome dialog that offers to register an email address and tells a host activity
 * implementing WelcomeListener when it closes. onCreateDialog builds the view and restores the
 * registered state from saved state. It also loads a web page in a WebView while a preferences
 * flag is unset, then sets that flag. onStart resizes the window and replaces the Send handler:
 * invalid input shows an error, and valid input starts a background POST. If the response is not
 * 200, RegisterTask notifies the host and dismisses at once. On 200 it shows the success view and
 * marks the dialog registered, then notifies and dismisses about five seconds later.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.zalmetix.manager.R;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.dialog.DelegatingDialogFragment;
import app.support.ActivityUtils;
import app.support.BundleArgs;
import app.support.FormEncoder;

public class WelcomeDialogFragment extends DelegatingDialogFragment {

	/**
	 * Callback for the hosting activity; notifyHost calls it only when the activity implements
	 * this interface.
	 */
	public static interface WelcomeListener {

		public void onWelcomeDismissed();
	}

	private static final String	TAG				= WelcomeDialogFragment.class.getSimpleName();
	private TextInputLayout		emailLayout;
	private View				welcomeContainer;
	private View				successContainer;
	/**
	 * Saved in onSaveInstanceState and restored in onCreateDialog, so a recreated dialog still
	 * shows the success view.
	 */
	private boolean				registered		= false;
	private ProgressBar			progressBar;

	private boolean isValidEmail() {
		CharSequence email = emailLayout.getEditText().getText().toString();
		Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z\\.]{2,6}$", Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	private class RegisterTask extends AsyncTask<String, Void, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			String sUrl = "https://register.example/mobile/clients/";

			HttpURLConnection conn = null;
			BufferedWriter writer = null;

			try {
				URL url = new URL(sUrl);
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("POST");

				conn.setRequestProperty("Accept-Language", Locale.getDefault().toString());

				conn.setDoInput(true);
				conn.setDoOutput(true);

				// The form holds the email passed to execute plus a fixed action field. It is
				// encoded and written as UTF-8.
				Map<String, String> form = new HashMap<String, String>();
				form.put("Email", params[0]);
				form.put("action", "Submit");

				writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
				writer.write(FormEncoder.encode(form));
				writer.flush();

				// Reading the response code completes the request. The finally block still runs
				// afterwards, disconnecting and closing the writer.
				return conn.getResponseCode();
			} catch (IOException e) {

			} finally {
				if (conn != null) {
					conn.disconnect();
				}

				try {
					if (writer != null) {
						writer.close();
					}
				} catch (IOException e) {
					Log.e(TAG, "IOException", e);
				}
			}

			// Reached only after an IOException, so onPostExecute gets -1 and takes the failure
			// branch.
			return -1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Any code other than 200, including the -1 from a failed request, closes the dialog
			// without showing the success view.
			if (result != HttpURLConnection.HTTP_OK) {
				Log.w(TAG, "Register request code: " + result);
				notifyHost();
				dismiss();
			} else {
				progressBar.setVisibility(View.GONE);
				welcomeContainer.setVisibility(View.GONE);
				registered = true;
				successContainer.setVisibility(View.VISIBLE);

				// Show the success message for a few seconds before closing
				new Thread() {
					@Override
					public void run() {
						try {
							// Sleeping on a separate thread keeps the main thread free during the
							// wait; the close is posted back to it afterwards.
							Thread.sleep(5000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						// Notifies and closes on the main thread, only if the dialog still exists
						// after the wait.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								AlertDialog alertDialog = (AlertDialog) getDialog();
								if (alertDialog != null) {
									notifyHost();
									dismiss();
								}
							}
						});
					}
				}.start();
			}
		}
	}

	/**
	 * The progress bar is hidden again only on success. On failure the dialog is dismissed
	 * instead.
	 */
	private void submitRegistration() {
		progressBar.setVisibility(View.VISIBLE);
		new RegisterTask().execute(emailLayout.getEditText().getText().toString());
	}

	/**
	 * Does not call dismiss itself; AlertDialog's default button handling closes the dialog after
	 * this runs.
	 */
	private void finishWelcome() {
		ActivityUtils.hideKeyboardFrom(getActivity(), emailLayout);
		notifyHost();
	}

	private void notifyHost() {
		FragmentActivity host = getActivity();
		if (host instanceof WelcomeListener) {
			((WelcomeListener) host).onWelcomeDismissed();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the flag through BundleArgs so that onCreateDialog can read it back with
		// getBooleanValue.
		BundleArgs.withBoolean(outState, registered);
	}

	@Override
	public void onStart() {
		super.onStart();

		AlertDialog dialog = (AlertDialog) getDialog();
		if (dialog != null) {

			// The window is set to fixed pixel dimensions taken from dimension resources.
			int width = getResources().getDimensionPixelSize(R.dimen.welcomeDialogWidth);
			int height = getResources().getDimensionPixelSize(R.dimen.welcomeDialogHeight);

			dialog.getWindow().setLayout(width, height);

			// Replace the default handler so the dialog stays open while the request runs
			final Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (isValidEmail()) {
						ActivityUtils.hideKeyboardFrom(getActivity(), emailLayout);
						// Disabling Send prevents a second request while one is running. It is not
						// re-enabled, because both outcomes end the dialog.
						button.setEnabled(false);
						submitRegistration();
					} else {
						emailLayout.setError(getString(R.string.invalidEmailAddress));
					}
				}
			});
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = getActivity().getLayoutInflater();

		View view = inflater.inflate(R.layout.dialog_welcome, null);

		emailLayout = view.findViewById(R.id.emailAddress);
		progressBar = view.findViewById(R.id.progressBar);
		welcomeContainer = view.findViewById(R.id.welcomeContainer);
		successContainer = view.findViewById(R.id.successContainer);

		emailLayout.getEditText().addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Only clears the error. A new error appears only when Send is pressed with
				// invalid text.
				if (isValidEmail()) {
					emailLayout.setError(null);
					emailLayout.setErrorEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});

		// The same name serves as both the preferences file name and the key inside it.
		SharedPreferences preferences = getActivity().getSharedPreferences("sharedPrefAnalyticsFlag", Context.MODE_PRIVATE);

		// Load the analytics page only once
		if (!preferences.getBoolean("sharedPrefAnalyticsFlag", false)) {

			WebView webView = view.findViewById(R.id.webview);

			webView.getSettings().setJavaScriptEnabled(true);
			webView.clearCache(true);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					Log.d(TAG, "Loaded Analytics");
				}
			});

			webView.loadUrl("https://register.example/mobile/clients/");

			// The flag is written right after loadUrl is called, without waiting for
			// onPageFinished.
			preferences.edit().putBoolean("sharedPrefAnalyticsFlag", true).apply();
		}

		// On recreation after a successful registration, the success view is shown directly and
		// the form stays hidden.
		if (savedInstanceState != null && BundleArgs.getBooleanValue(savedInstanceState)) {
			welcomeContainer.setVisibility(View.GONE);
			successContainer.setVisibility(View.VISIBLE);
			registered = true;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(view);
		builder.setCustomTitle(inflater.inflate(R.layout.dialog_welcome_title, null));
		builder.setPositiveButton(getString(R.string.send), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		});
		// The boolean in the arguments picks the label: Skip when true, Cancel when false. Either
		// way the button runs finishWelcome.
		builder.setNegativeButton(getString(BundleArgs.getBooleanValue(getArguments()) ? R.string.skip : R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				finishWelcome();
			}
		});

		return builder.create();
	}
}
