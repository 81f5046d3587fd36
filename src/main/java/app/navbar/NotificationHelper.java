/*
 * Creates the notification channel and builds the persistent notification for the gesture service,
 * whose custom layout carries a stop control that broadcasts to ServiceCallReceiver.
 * buildNotification fills a platform Notification.Builder from the default fields of a blank
 * Notification. It then branches on the API level to decide how extras and the custom RemoteViews
 * are attached; older releases get them set on the built Notification directly. On API 26 or
 * later, createNotificationChannel should run before a notification built here is posted, because
 * the builder names the same channel id.
 */
package app.navbar;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.draletro.simplenavbar.AppSession;
import com.draletro.simplenavbar.R;
import com.draletro.simplenavbar.ServiceCallReceiver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NotificationHelper extends ContextWrapper {

    /**
     * Filled lazily by createNotificationChannel and left null on releases before 26, where that
     * method does nothing.
     */
    public static NotificationManager notificationManager;

    /**
     * Needs API 26 or later; older releases have no channels and this does nothing. The id must
     * match the one passed to the Notification.Builder below. Lights, vibration and sound are
     * turned off on the channel itself.
     */
    public static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel("om.sample.navigationbar.notification", "SIMPLE NAVBAR CHANNEL", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            if (notificationManager == null) {
                // NOTIFICATION_SERVICE is inherited from Context through ContextWrapper; the first
                // caller's context supplies the manager that is reused afterwards.
                notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            }
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    public static Notification buildNotification(Context context) {
        // This one RemoteViews object becomes the collapsed view and, depending on API level, the
        // expanded and heads-up views as well.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.gesture_service_notification);

        Intent broadcastIntent = new Intent(context, ServiceCallReceiver.class);
        broadcastIntent.setAction("action_stop_gesture_service");
        // The stop action and extra let ServiceCallReceiver tell this tap apart;
        // FLAG_UPDATE_CURRENT makes a matching pending intent from an earlier build take these
        // extras instead of keeping its old ones.
        broadcastIntent.putExtra("action_closeit_notification", true);
        remoteViews.setOnClickPendingIntent(R.id.txtStopService, PendingIntent.getBroadcast(context, 270000, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        ArrayList<NotificationCompat.Action> actionList = new ArrayList<>();
        ArrayList<NotificationCompat.Action> invisibleActions = new ArrayList<>();
        // A fresh Notification has zero flags and no sound, vibration or intents, so each flag
        // test below is false: the result is not ongoing, not auto-cancelled and not full-screen.
        Notification notification = new Notification();
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = -1;
        ArrayList<String> people = new ArrayList<>();
        CharSequence title = context.getString(R.string.app_name);
        // A title over 5120 characters keeps only its first 5120.
        if (title != null && title.length() > 5120) {
            title = title.subSequence(0, 5120);
        }
        // Reads "isHideStatusBarIcon" from AppSession.preferences, which must be set before this
        // runs; when it is true, the status bar gets the fully transparent drawable instead of the
        // normal icon.
        notification.icon = AppSession.preferences.getBoolean("isHideStatusBarIcon", false) ? R.drawable.fulltransparent : R.drawable.icn_notification_9;
        ArrayList<Bundle> actionExtras = new ArrayList<>();
        Bundle bundle = new Bundle();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // The id must equal the one created in createNotificationChannel, or on 26+ the system
            // has no channel to post it to.
            builder = new Notification.Builder(context, "om.sample.navigationbar.notification");
        } else {
            builder = new Notification.Builder(context);
        }
        // Nearly every value here is a default or null, so the chain mostly resets the builder;
        // the title is the only content set.
        builder.setWhen(notification.when).setSmallIcon(notification.icon, notification.iconLevel)
                .setContent(notification.contentView).setTicker(notification.tickerText, null)
                .setVibrate(notification.vibrate).setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0).setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0).setDefaults(notification.defaults)
                .setContentTitle(title).setContentText(null)
                .setContentInfo(null).setContentIntent(null)
                .setDeleteIntent(notification.deleteIntent).setFullScreenIntent(null, (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                .setLargeIcon((Bitmap) null).setNumber(0)
                .setProgress(0, 0, false);
        // Before API 21 sound is given with a stream type; from 21 on it is set with audio
        // attributes further down.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            builder.setSound(notification.sound, notification.audioStreamType);
        }
        builder.setSubText(null).setUsesChronometer(false)
                .setPriority(0);
        // Each compat action becomes a platform action on API 20+, with its extras plus its
        // generated-replies, semantic-action and shows-user-interface values copied into the
        // action bundle. Older releases add only icon, title and intent, and keep the extras by
        // position for buildActionExtrasMap.
        Iterator<NotificationCompat.Action> it = actionList.iterator();
        while (it.hasNext()) {
            NotificationCompat.Action action = it.next();
            if (Build.VERSION.SDK_INT >= 20) {
                Notification.Action.Builder actionBuilder = new Notification.Action.Builder(action.getIcon(), action.getTitle(), action.getActionIntent());
                androidx.core.app.RemoteInput[] remoteInputs = action.getRemoteInputs();
                if (remoteInputs != null) {
                    RemoteInput[] platformInputs = new RemoteInput[remoteInputs.length];
                    int i = 0;
                    if (remoteInputs.length > 0) {
                        androidx.core.app.RemoteInput firstInput = remoteInputs[0];
                        throw null;
                    }
                    int length = platformInputs.length;
                    while (i < length) {
                        actionBuilder.addRemoteInput(platformInputs[i]);
                        i++;
                    }
                }
                Bundle actionBundle = (action.getExtras() != null) ? new Bundle(action.getExtras()) : new Bundle();
                // These values go into the bundle on every level, but onto the builder only from
                // API 24 or 28, where the platform setters exist.
                actionBundle.putBoolean("android.support.allowGeneratedReplies", action.getAllowGeneratedReplies());
                if (Build.VERSION.SDK_INT >= 24) {
                    actionBuilder.setAllowGeneratedReplies(action.getAllowGeneratedReplies());
                }
                actionBundle.putInt("android.support.action.semanticAction", action.getSemanticAction());
                if (Build.VERSION.SDK_INT >= 28) {
                    actionBuilder.setSemanticAction(action.getSemanticAction());
                }
                actionBundle.putBoolean("android.support.action.showsUserInterface", action.getShowsUserInterface());
                actionBuilder.addExtras(actionBundle);
                builder.addAction(actionBuilder.build());
            } else {
                builder.addAction(action.getIcon(), action.getTitle(), action.getActionIntent());
                actionExtras.add(action.getExtras());
            }
        }
        // From 21 people are added with addPerson, so the people array goes into extras only on 19
        // and 20.
        if (Build.VERSION.SDK_INT >= 19) {
            builder.setShowWhen(true);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && !people.isEmpty()) {
                bundle.putStringArray("android.people", people.toArray(new String[people.size()]));
            }
        }
        if (Build.VERSION.SDK_INT >= 20) {
            builder.setLocalOnly(false).setGroup(null).setGroupSummary(false).setSortKey(null);
        }
        RemoteViews bigContentView = null;
        Bundle builderExtras = null;
        // Heads-up views exist from API 21, so only then is bigContentView set, for use as the
        // heads-up view in the 21 to 23 branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setCategory(null).setColor(0).setVisibility(0).setPublicVersion(null).setSound(notification.sound, notification.audioAttributes);
            for (String person : people) {
                builder.addPerson(person);
            }
            // Invisible actions are stored by index under "invisible_actions" in a car extensions
            // bundle, which goes both into the shared bundle and into builderExtras.
            if (invisibleActions.size() > 0) {
                Bundle carExtras = new Bundle();
                Bundle carExtensions = carExtras.getBundle("android.car.EXTENSIONS");
                if (carExtensions == null) {
                    carExtensions = new Bundle();
                }
                Bundle invisibleActionsBundle = new Bundle();
                for (int index = 0; index < invisibleActions.size(); index++) {
                    invisibleActionsBundle.putBundle(Integer.toString(index), invisibleActions.get(index).getExtras());
                }
                carExtensions.putBundle("invisible_actions", invisibleActionsBundle);
                carExtras.putBundle("android.car.EXTENSIONS", carExtensions);
                bundle.putBundle("android.car.EXTENSIONS", carExtensions);
                builderExtras = carExtras;
            }
            bigContentView = remoteViews;
        }
        // From 24 the builder takes the custom views itself; builderExtras stays null unless
        // invisible actions were gathered, and the shared bundle is not passed at this level.
        if (Build.VERSION.SDK_INT >= 24) {
            builder.setExtras(builderExtras).setRemoteInputHistory((CharSequence[]) null);
            builder.setCustomContentView(remoteViews);
            builder.setCustomBigContentView(remoteViews);
            builder.setCustomHeadsUpContentView(remoteViews);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setBadgeIconType(0).setShortcutId(null).setTimeoutAfter(0).setGroupAlertBehavior(0);
            // The channel id is a non-empty constant, so on 26+ sound, defaults, lights and
            // vibration are always cleared and the channel's settings govern alerts.
            if (!TextUtils.isEmpty("om.sample.navigationbar.notification")) {
                builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
            }
        }
        Notification builtNotification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builtNotification = builder.build();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setExtras(bundle);
            builtNotification = builder.build();
            // Before 24 the custom views are written to the built Notification's fields, since the
            // builder was given only a null content view.
            builtNotification.contentView = remoteViews;
            builtNotification.bigContentView = remoteViews;
            if (bigContentView != null) {
                builtNotification.headsUpContentView = bigContentView;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // API 20 has no heads-up view field, so only the collapsed and expanded views are set.
            builder.setExtras(bundle);
            builtNotification = builder.build();
            builtNotification.contentView = remoteViews;
            builtNotification.bigContentView = remoteViews;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On 19 the per-action extras travel in the notification extras as a sparse array
            // keyed by action position.
            SparseArray<Bundle> extrasArray = buildActionExtrasMap(actionExtras);
            if (extrasArray != null) {
                bundle.putSparseParcelableArray("android.support.actionExtras", extrasArray);
            }
            builder.setExtras(bundle);
            builtNotification = builder.build();
            builtNotification.contentView = remoteViews;
            builtNotification.bigContentView = remoteViews;
        } else {
            builtNotification = builder.build();
            // Merge the collected extras into the built notification without overwriting its own keys
            Bundle notificationExtras = NotificationCompat.getExtras(builtNotification);
            Bundle missingExtras = new Bundle(bundle);
            for (String key : bundle.keySet()) {
                if (notificationExtras.containsKey(key)) {
                    missingExtras.remove(key);
                }
            }
            notificationExtras.putAll(missingExtras);
            SparseArray<Bundle> extrasArray = buildActionExtrasMap(actionExtras);
            if (extrasArray != null) {
                NotificationCompat.getExtras(builtNotification).putSparseParcelableArray("android.support.actionExtras", extrasArray);
            }
            builtNotification.contentView = remoteViews;
            builtNotification.bigContentView = remoteViews;
        }
        // Set again after every branch, so the custom layout is the collapsed view on all levels,
        // including 24+ where the builder already set it.
        builtNotification.contentView = remoteViews;
        return builtNotification;
    }

    /**
     * Keys each non-null bundle by its action's position; null when there is none.
     */
    public static SparseArray<Bundle> buildActionExtrasMap(List<Bundle> actionExtras) {
        // Allocated only at the first non-null bundle. Example: [null, a, null, b] gives {1: a, 3:
        // b}; a list that is empty or holds only nulls returns null, which callers test before
        // storing.
        SparseArray<Bundle> extrasArray = null;
        for (int i = 0; i < actionExtras.size(); i++) {
            if (actionExtras.get(i) != null) {
                if (extrasArray == null) {
                    extrasArray = new SparseArray<>();
                }
                extrasArray.put(i, actionExtras.get(i));
            }
        }
        return extrasArray;
    }

    /**
     * The static methods need no instance; super(null) leaves any instance without a base Context.
     */
    protected NotificationHelper() {
        super(null);
    }
}
