/*
 * Coordinates username and password prompts for client sessions that need authentication, so that
 * one prompt is shown while other sessions wait. requestAuthentication either starts the prompt
 * activity and sets a static in-progress flag, or queues the session in a shared list; the flag
 * and the list are guarded by locking that list. Login sends the entered credentials to this
 * dialog's session after a short delay and logs in every queued session. Cancel runs the
 * registered callback, disconnects the session and disconnects every queued one. Either choice
 * finishes the activity, clears the flag and empties the queue.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.log.Log;
import com.zalmetix.decatur.object.ClientSession;
import com.zalmetix.decatur.object.Session;
import com.zalmetix.library.view.LabeledEditText;
import com.zalmetix.manager.R;
import com.zalmetix.manager.control.activity.UsernamePasswordDialogActivity;
import com.zalmetix.manager.control.service.NativeService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.dialog.DelegatingDialogFragment;
import app.session.SessionArgs;
import app.support.ToastUtil;

public class UsernamePasswordDialogFragment extends DelegatingDialogFragment {

	/**
	 * Holds sessions that asked for authentication while a prompt was already open;
	 * resolvePendingSessions drains it.
	 */
	private static final List<ClientSession>	pendingSessions	= Collections.synchronizedList(new ArrayList<ClientSession>());

	private LabeledEditText						usernameField;
	private LabeledEditText						passwordField;

	/**
	 * Set when a prompt activity is started and cleared when the user answers it. It is read and
	 * written only while holding the lock on pendingSessions.
	 */
	private static boolean						loginInProgress	= false;
	/**
	 * Static, so one callback is shared by all instances. It is set to null after it fires, so
	 * each registration runs at most once.
	 */
	private static CancelCallback				cancelCallback;
	private int									sessionId;
	private Handler								handler;

	private void cancelSession() {
		if (cancelCallback != null) {
			cancelCallback.onCancel();
			cancelCallback = null;
		}

		try {
			// Wraps the session id read from the arguments. Any failure while disconnecting is
			// logged and does not stop the cancel path.
			ClientSession clientSession = new ClientSession(NativeService.getCore(), sessionId);
			clientSession.getClient().disconnect();
		} catch (Exception e) {
			Log.e(e);
		}
	}

	private void resolvePendingSessions(boolean allowConnection) {
		synchronized (pendingSessions) {
			// The lock is held across finishing, resetting the flag and draining the queue. A
			// concurrent requestAuthentication therefore either queues before the drain or starts
			// a fresh prompt after it.
			getActivity().finish();

			loginInProgress = false;

			for (ClientSession session : pendingSessions) {
				try {
					// Queued sessions share this prompt's outcome: login is called on each without
					// setting credentials when accepted, and each is disconnected when cancelled.
					if (allowConnection)
						session.getClient().login();
					else
						session.getClient().disconnect();
				} catch (CoreMissingException e) {
					// A failure on one session is logged, and the loop goes on with the rest.
					Log.e(e);
				}
			}

			pendingSessions.clear();
		}
	}

	private void attemptLogin() {
		// Waits 200 ms. The Runnable runs on the thread of the handler created in onCreate.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					ClientSession clientSession = new ClientSession(NativeService.getCore(), sessionId);

					// One-shot listener: every callback removes it first, so at most one failure
					// toast appears per attempt.
					clientSession.addListener(new Session.ConnectStatusListenable() {

						private void showFailure() {
							handler.post(new Runnable() {

								@Override
								public void run() {
									ToastUtil.show(NativeService.getContext(), R.string.authenticationFailure, Toast.LENGTH_LONG);
								}
							});
						}

						@Override
						public void onAuthenticationFailed(Session session, int attemptsRemaining) {
							session.removeListener(this);
							showFailure();
						}

						@Override
						public void onAuthenticationRequired(Session session, int authState) {
							session.removeListener(this);
							showFailure();
						}

						@Override
						public void onConnected(Session session, int connectMode) {
							session.removeListener(this);
						}

					});

					// The fields are read when the delayed task runs, not when Login was pressed.
					clientSession.setUsernameAndPassword(usernameField.getText().toString(), passwordField.getText().toString());

					clientSession.getClient().login();
				} catch (CoreMissingException e) {
					Log.e(e);
				}
			}
		}, 200);
	};

	public static interface CancelCallback {
		public void onCancel();
	}

	public static void setCancelCallback(CancelCallback cancelCallback) {
		UsernamePasswordDialogFragment.cancelCallback = cancelCallback;
	}

	// Only one prompt is shown at a time; further sessions wait for its outcome
	public static void requestAuthentication(ClientSession session) {
		synchronized (pendingSessions) {
			if (!loginInProgress) {
				loginInProgress = true;

				Intent passwordRequestIntent = new Intent(NativeService.getContext(), UsernamePasswordDialogActivity.class);
				passwordRequestIntent.putExtras(SessionArgs.createSessionArgs(session.getToken()));
				passwordRequestIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				NativeService.getContext().startActivity(passwordRequestIntent);
			} else {
				// The session that started the prompt is not queued; only sessions arriving later
				// are.
				pendingSessions.add(session);
			}
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = getActivity().getLayoutInflater();

		View view = inflater.inflate(R.layout.dialog_username_password, null);

		passwordField = view.findViewById(R.id.password);
		usernameField = view.findViewById(R.id.username);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.clientRequiresAuthentication));
		builder.setIcon(R.drawable.ic_icon);
		builder.setView(view);
		builder.setPositiveButton(getString(R.string.login), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				attemptLogin();
				// attemptLogin only schedules work, so the queued sessions are told to log in
				// before this session's credentials are sent.
				resolvePendingSessions(true);
			}
		});
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				cancelSession();
				resolvePendingSessions(false);
			}
		});

		return builder.create();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is bound to the thread running onCreate, which is the main thread, so the
		// toasts posted through it run there.
		handler = new Handler();

		sessionId = SessionArgs.getSessionId(getArguments());
	}
}
