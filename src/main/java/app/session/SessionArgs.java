/*
 * Builds and reads argument bundles holding an int session id under the key "sessionid"; a missing
 * key reads as 0.
 */
package app.session;

import android.os.Bundle;

import app.support.BundleArgs;

public class SessionArgs extends BundleArgs {

    public static Bundle createSessionArgs(int sessionId) {

        Bundle args = new Bundle();
        args.putInt("sessionid", sessionId);

        return args;
    }

    public static int getSessionId(Bundle args) {
        return args.getInt("sessionid");
    }
}
