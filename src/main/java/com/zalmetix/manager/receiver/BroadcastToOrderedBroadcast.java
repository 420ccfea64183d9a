/*
 * Re-sends a received broadcast as an ordered broadcast: the action is read from the intent's
 * extras, and the same extras go through BroadcastRouterFragment.sendBroadcast with the
 * application context and a new WidgetLaunchReceiver.
 */
package com.zalmetix.manager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalmetix.decatur.log.Log;

import app.receiver.WidgetLaunchReceiver;

import app.support.BundleArgs;

import app.ui.base.BroadcastRouterFragment;

public class BroadcastToOrderedBroadcast
extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context,
                          Intent  intent)
    {
        Log.d("OrderedBroadcast", "onReceive()");
        String action = BundleArgs.getAction(intent.getExtras());
        BroadcastRouterFragment.sendBroadcast(context.getApplicationContext(), "", action, false, intent.getExtras(), new WidgetLaunchReceiver());
    }
}
