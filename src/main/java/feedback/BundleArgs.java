/*
 * Stores and reads the keyed values that screens pass to each other in a Bundle or Intent: client
 * and gateway tokens, edit and auto-browse flags, and subnet action, index and text. Each writer
 * puts a value under a fixed key string, and the matching reader uses the same key with its own
 * fallback, so renaming a key means changing both sides. The token readers rebuild Client and
 * Gateway objects from a CoreInterfaceable and the stored int.
 */
package feedback;

import android.content.Intent;
import android.os.Bundle;

import app.session.SessionArgs;

import com.zalmetix.decatur.CoreInterfaceable;
import com.zalmetix.decatur.exceptions.CoreMissingException;
import com.zalmetix.decatur.object.Client;
import com.zalmetix.decatur.object.Gateway;

public class BundleArgs extends SessionArgs {
	/**
	 * Returns the bundle to use. When both arguments are null it returns a new empty bundle. When
	 * only client is null it returns the given bundle untouched. Otherwise it adds the client
	 * token to the given bundle, or to a new one if none was given. Callers must keep the return
	 * value, since a null bundle is replaced.
	 */
	public static Bundle putClient(final Bundle bundle, final Client client) {
		if (client == null && bundle == null) {
			return new Bundle();
		}
		if (client == null) {
			return bundle;
		}
		Bundle args;
		if (bundle == null) {
			args = new Bundle();
		} else {
			args = bundle;
		}
		args.putInt("clientToken", client.getToken());
		return args;
	}

	/**
	 * Unlike putClient, this has no null handling, so a null bundle or gateway throws.
	 */
	public static Bundle putGateway(final Bundle bundle, final Gateway gateway) {
		bundle.putInt("gatewayToken", gateway.getToken());
		return bundle;
	}

	public static void setEdit(final Bundle bundle, final boolean isEdit) {
		bundle.putBoolean("isEdit", isEdit);
	}

	public static void setAutoBrowse(final Bundle bundle, final boolean autoBrowse) {
		bundle.putBoolean("autoBrowse", autoBrowse);
	}

	public static void setSubnetAction(final Bundle bundle, final int action) {
		bundle.putInt("subnetAction", action);
	}

	public static void putSubnetBundle(final Intent intent, final Bundle bundle) {
		if (bundle != null) {
			intent.putExtra("subnetBundle", bundle);
		}
	}

	public static void setSubnetIndex(final Bundle bundle, final int index) {
		bundle.putInt("subnetIndex", index);
	}

	public static void setSubnet(final Bundle bundle, final String subnet) {
		bundle.putString("subnet", subnet);
	}

	public static boolean isAutoBrowse(final Bundle bundle) {
		return bundle.containsKey("autoBrowse") && bundle.getBoolean("autoBrowse");
	}

	public static Bundle gatewayBundle(final Gateway gateway) {
		return putGateway(new Bundle(), gateway);
	}

	public static Bundle clientBundle(final Client client) {
		final Bundle bundle = new Bundle();
		// The bundle is non-null, so putClient writes into it and its return value can be ignored;
		// a null client leaves the bundle empty.
		putClient(bundle, client);
		return bundle;
	}

	public static Client getClient(final CoreInterfaceable coreInterfaceable, final Bundle bundle) {
		if (bundle == null) {
			return null;
		}
		// -1 marks a missing token, so a client stored with token -1 also reads back as no client.
		final int token = bundle.getInt("clientToken", -1);
		if (token == -1) {
			return null;
		}
		return new Client(coreInterfaceable, token);
	}

	public static Gateway getGateway(final CoreInterfaceable coreInterfaceable, final Bundle bundle) throws CoreMissingException {
		// getInt yields 0 for a missing key, so 0 means no gateway. A null bundle throws here,
		// while hasGateway returns false for it.
		if (bundle.getInt("gatewayToken") == 0) {
			return null;
		}
		return Gateway.getGateway(coreInterfaceable, bundle.getInt("gatewayToken"));
	}

	public static boolean hasGateway(final Bundle bundle) {
		return bundle != null && bundle.getInt("gatewayToken") != 0;
	}

	public static boolean isEdit(final Bundle bundle) {
		if (bundle == null) {
			return false;
		}
		return bundle.getBoolean("isEdit");
	}

	public static Bundle listTypeBundle(final int listType) {
		final Bundle bundle = new Bundle();
		bundle.putInt("listType", listType);
		return bundle;
	}

	public static int getSubnetAction(final Bundle bundle) {
		// When no action was stored, the action is 4.
		return bundle.getInt("subnetAction", 4);
	}

	public static Bundle getSubnetBundle(final Intent intent) {
		return intent.getBundleExtra("subnetBundle");
	}

	public static String getSubnet(final Bundle bundle) {
		// A missing subnet reads as an empty string, and a missing index (below) reads as -1.
		return bundle.getString("subnet", "");
	}

	public static int getSubnetIndex(final Bundle bundle) {
		return bundle.getInt("subnetIndex", -1);
	}
}
