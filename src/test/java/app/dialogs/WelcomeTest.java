/*
 * Robolectric test of the welcome dialog from a launcher start: an address without a full domain
 * keeps the dialog open with an error, and a valid one posts through a local proxy that answers
 * each CONNECT with 502, after which the dialog closes and the main screen starts. The default
 * ProxySelector is swapped only for the post and put back afterwards.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.zalmetix.manager.AppHost;
import com.zalmetix.manager.R;
import com.zalmetix.manager.control.activity.ManagerDualPaneExtentionActivity;
import com.zalmetix.manager.control.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * J2: the welcome dialog of the first start. The registration server cannot be had here, and no
 * test may reach an outside address: the post goes to a proxy on the loopback address that
 * refuses to tunnel, so it fails without traffic leaving the machine (and without a name look-up).
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

	@Test
	public void invalidAddressShowsTheErrorAndAFailedPostLetsTheStartGoOn() throws Exception {
		shadowOf(AppHost.app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// Starts the splash as the launcher would, so it opens the welcome dialog on first start.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		AppHost.idle(200);
		DialogFragment welcome = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("WelcomeDialogFragment");
		AlertDialog dialog = (AlertDialog) welcome.getDialog();
		assertEquals(splash.getString(R.string.skip), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		TextInputLayout email = dialog.findViewById(R.id.emailAddress);
		Button send = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

		email.getEditText().setText("someone@example");
		send.performClick();
		AppHost.idle(100);
		assertEquals(splash.getString(R.string.invalidEmailAddress), String.valueOf(email.getError()));
		assertTrue(dialog.isShowing());

		ProxySelector before = ProxySelector.getDefault();
		// A literal loopback address needs no name look-up.
		InetAddress loopback = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
		// Port 0 lets the system pick a free port; the socket listens only on loopback.
		try (ServerSocket proxy = new ServerSocket(0, 5, loopback)) {
			CompletableFuture<String> request = new CompletableFuture<>();
			// Daemon, so a thread still blocked in accept cannot keep the test JVM running.
			Thread server = new Thread(() -> refuseTunnels(proxy, request));
			server.setDaemon(true);
			server.start();
			// Every URI is sent to the local proxy; an HTTPS request through an HTTP proxy opens
			// with a CONNECT line, which refuseTunnels records.
			ProxySelector.setDefault(new ProxySelector() {
				@Override
				public List<Proxy> select(URI uri) {
					return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(loopback, proxy.getLocalPort())));
				}

				@Override
				public void connectFailed(URI uri, SocketAddress address, IOException e) {
				}
			});
			email.getEditText().setText("someone@example.com");
			send.performClick();
			AppHost.idle(100);
			// The send button stays disabled while the post is pending.
			assertFalse(send.isEnabled());
			// the request was for the registration address in the code
			assertEquals("CONNECT register.example:443 HTTP/1.1", request.get(20, TimeUnit.SECONDS));
			// Polls up to 100 times, 50 ms apart, for the failed post to close the dialog.
			for (int i = 0; i < 100 && dialog.isShowing(); i++) {
				Thread.sleep(50);
				AppHost.idle(100);
			}
		} finally {
			ProxySelector.setDefault(before);
		}
		assertFalse(dialog.isShowing());
		// Lets the splash finish so the next started activity is the main screen.
		AppHost.idle(1500);
		assertTrue(AppHost.startNext() instanceof ManagerDualPaneExtentionActivity);
	}

	/** Answers each connection that the tunnel cannot be made; the first request line is kept. */
	private static void refuseTunnels(ServerSocket proxy, CompletableFuture<String> request) {
		// Closing the socket at the end of the test makes accept throw, which completes the future
		// (a no-op once it holds a line) and ends the loop.
		while (!proxy.isClosed()) {
			try (Socket client = proxy.accept()) {
				// Only the first request line is read; later completes leave the kept value
				// unchanged.
				request.complete(new BufferedReader(new InputStreamReader(client.getInputStream(), "US-ASCII")).readLine());
				OutputStream out = client.getOutputStream();
				// An empty 502 answer makes the tunnel fail at once.
				out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes("US-ASCII"));
				out.flush();
			} catch (IOException e) {
				request.complete(e.toString());
			}
		}
	}
}
