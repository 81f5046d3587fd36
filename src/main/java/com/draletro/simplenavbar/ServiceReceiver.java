/*
 * Forwards each received broadcast to NavigationBarService, copying its action and any extras,
 * such as action_preview_only, into the start intent. On Android O and later it uses
 * startForegroundService, which NavigationBarService answers by calling startForeground.
 */
package com.draletro.simplenavbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context,NavigationBarService.class);
        serviceIntent.setAction(intent.getAction());
        if (intent.getExtras() != null)
            serviceIntent.putExtras(intent.getExtras());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else context.startService(serviceIntent);
    }

}
