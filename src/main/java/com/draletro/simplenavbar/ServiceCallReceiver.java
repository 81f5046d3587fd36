/*
 * On the action_stop_gesture_service broadcast, saves isNavbarEnabled as false and stops
 * NavigationBarService; other actions are ignored.
 */
package com.draletro.simplenavbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceCallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equalsIgnoreCase("action_stop_gesture_service")) {
            // commit writes the flag synchronously, before the stop call.
            AppSession.preferences.edit().putBoolean("isNavbarEnabled", false).commit();
            context.stopService(new Intent(context, NavigationBarService.class));
        }

    }

}
