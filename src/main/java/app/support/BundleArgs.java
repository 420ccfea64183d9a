/*
 * Static helpers that put values into Bundles and Intents under fixed string keys and read them
 * back, so the writer and reader of each argument agree on its key. Readers return the Bundle
 * defaults (null, 0 or false) when a key is absent.
 */
package app.support;

import android.content.Intent;
import android.os.Bundle;

import app.adapter.MultiSelectAdapter;

public class BundleArgs {

    /**
     * Makes a new bundle holding only the action string, read back with getAction.
     */
    public static Bundle actionBundle(String action) {
        Bundle bundle = new Bundle();
        BundleArgs.putAction(bundle, action);
        return bundle;
    }

    public static Bundle intBundle(int value) {
        Bundle args = new Bundle();
        putIntValue(args, value);
        return args;
    }

    public static Bundle stringBundle(String string) {
        Bundle args = new Bundle();
        putStringValue(args, string);
        return args;
    }

    public static String getAction(Bundle args) {
        return args.getString("action");
    }

    public static String getActivity(Bundle args){
        return args.getString("activity");
    }

    /**
     * Reads the extras bundle of the intent, so the intent must carry extras, as intents from
     * stringIntent and intIntent do.
     */
    public static String getStringExtra(Intent intent) {
        return getStringValue(intent.getExtras());
    }

    public static String getStringValue(Bundle args) {
        return args.getString("string");
    }

    public static boolean getBooleanValue(Bundle args) {
        return args.getBoolean("boolean");
    }

    public static int getIntExtra(Intent intent) {
        return getIntValue(intent.getExtras());
    }

    public static int getIntValue(Bundle args) {
        // Returns 0 when no int was stored, which callers cannot tell apart from a stored 0.
        return args.getInt("int");
    }

    public static int[] getIntArray(Bundle args) {
        return args.getIntArray("intArray");

    }

    public static int getColumnInfo(Bundle args) {
        // The key differs from the others in style but must match putColumnInfo exactly.
        return args.getInt("BUNDLE_COLUMN_INFORMATION");
    }

    public static void putAction(Bundle args, String action) {
        args.putString("action", action);
    }
    public static void putActivity(Bundle args, String activity){ args.putString("activity",activity);}

    /**
     * Writes into the given bundle and returns that same bundle, so calls can be chained.
     */
    public static Bundle withBoolean(Bundle args, boolean flag) {
        args.putBoolean("boolean", flag);
        return args;
    }

    public static void putColumnInfo(Bundle args, int info) {
        args.putInt("BUNDLE_COLUMN_INFORMATION", info);
    }


    public static void putIntArray(Bundle args, int[] intArray) {
        args.putIntArray("intArray", intArray);
    }

    public static void putIntValue(Bundle args, int value) {
        args.putInt("int", value);
    }

    /**
     * Does nothing when either argument is null, leaving isMultiSelectActive to read false.
     */
    public static void putMultiSelectActive(Bundle args, MultiSelectAdapter adapter) {
        if (adapter != null && args != null) {
            args.putBoolean("MultiSelectActive", adapter.isSelectionActive());
        }
    }

    public static void putNewChatFlag(Bundle args, boolean newChat) {
        args.putBoolean("newChatFlag", newChat);
    }

    public static void putRestart(Bundle args, boolean restart) {
        args.putBoolean("restart", restart);
    }

    public static void putStringValue(Bundle args, String value) {
        args.putString("string", value);
    }

    public static boolean isMultiSelectActive(Bundle args) {
        return args.getBoolean("MultiSelectActive");
    }

    public static boolean isNewChatFlag(Bundle args) {
        return args.getBoolean("newChatFlag");
    }

    public static boolean isRestart(Bundle args) {
        return args.getBoolean("restart");
    }


    /**
     * Wraps intBundle in an empty intent, typically used as a result intent, read back with
     * getIntExtra.
     */
    public static Intent intIntent(int value) {
        Intent intent = new Intent();
        intent.putExtras(intBundle(value));
        return intent;
    }

    public static Intent stringIntent(String value) {
        Intent intent = new Intent();
        intent.putExtras(stringBundle(value));
        return intent;
    }

    /**
     * Returns null when no nested bundle is stored under that key.
     */
    public static Bundle getSavedInstanceState(Bundle args) {
        return args.getBundle("savedInstanceState");
    }


}
