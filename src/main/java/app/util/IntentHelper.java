package app.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.draletro.simplenavbar.R;
import com.draletro.simplenavbar.ServiceReceiver;

/**
 * The drawer's and the menu's outside actions (suggestion, rating, sharing, the publisher's other
 * apps) and the alarms' PendingIntent.
 */
public final class IntentHelper {

    /** Send suggestion: a message in the user's mail app, with the app's name as subject. */
    public static void sendSuggestion(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        activity.startActivity(intent);
    }

    /** Rate us: the store page of the package, or its web page when no store app answers. */
    public static void rateApp(String packageName, Activity activity) {
        openStore(activity, "details?id=" + packageName, "apps/details?id=" + packageName);
    }

    /** More apps: the store's list of the publisher's apps, with the same fallback. */
    public static void showMoreApps(Activity activity) {
        String query = "search?q=pub:" + activity.getString(R.string.txt_publisher);
        openStore(activity, query, query);
    }

    /** Share: the app's name and store link as plain text, through a chooser. */
    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)));
    }

    /** The broadcast to ServiceReceiver that SchedulingService's alarms send. */
    public static PendingIntent alarmIntent(Context context, int requestCode) {
        Intent intent = new Intent(context, ServiceReceiver.class);
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void openStore(Activity activity, String marketPath, String webPath) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + marketPath)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/" + webPath)));
        }
    }
}
