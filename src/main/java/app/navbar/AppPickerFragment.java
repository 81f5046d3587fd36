/*
 * Shows a dialog with two tabs for choosing what a navigation button does. The Apps tab lists five
 * built-in actions above every launchable app, and the Shortcuts tab lists activities that can
 * create shortcuts. Arguments set the button id and current action, and the button id forms every
 * preference key this dialog writes or removes. Each tab switch starts an AsyncTask that empties
 * the tab's adapter on the UI thread, builds a fresh list in the background, then swaps it in and
 * stops that tab's spinner. Picking an app goes through the row adapter and sendResult; picking a
 * shortcut runs the target app's creation activity and stores its result in onActivityResult.
 */
package app.navbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.navbar.ui.AppListAdapter;
import app.navbar.ui.ActionListAdapter;

import com.draletro.simplenavbar.AppSession;
import com.draletro.simplenavbar.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings("unused")
public class AppPickerFragment extends DialogFragment implements View.OnClickListener {

    public Activity activity;
    public View rootView;
    public DialogInterface.OnDismissListener onDismissListener;
    /**
     * appList shows the Apps tab and shortcutList the Shortcuts tab; shortcutList gets its adapter
     * only when a ShortcutLoadTask starts.
     */
    public RecyclerView appList, shortcutList;
    /**
     * The Shortcuts tab uses an AppListAdapter of AppEntry rows, while the Apps tab uses an
     * ActionListAdapter of ApplicationInfo rows.
     */
    public AppListAdapter shortcutAdapter;
    public ActionListAdapter appAdapter;
    /**
     * Both lists are filled by the load tasks on a background thread and copied into the adapters
     * on the UI thread; installedApps is replaced by a new list on each app load.
     */
    public List<AppEntry> shortcuts = new ArrayList<>();
    public List<ApplicationInfo> installedApps = new ArrayList<>();
    public LinearLayout appsLayout, shortcutsLayout, appsButton, shortcutsButton;
    public CardView unpinCard;
    /**
     * True while the Shortcuts tab is visible; row taps then open shortcut creation instead of
     * pinning, and sendResult leaves the dialog open.
     */
    public boolean shortcutsShown = false;
    /**
     * Button whose action is being chosen, read from the "click_buttonid" argument; it stays -1
     * without arguments and prefixes the preference keys, e.g. 4 gives "4_appselected".
     */
    public int clickedButtonId = -1;
    public String currentAction = "singleActionDomain";
    public SwipeRefreshLayout swipeRefreshLayout;
    public SwipeRefreshLayout shortcutSwipeRefreshLayout;

    /**
     * Opens the chosen app's shortcut-creation activity; its result comes back through
     * onActivityResult with request code 20.
     */
    public void pickShortcut(AppEntry app) {
        Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        // An explicit class name sends the request to the exact activity found by the shortcut
        // query rather than through a chooser.
        intent.setClassName(app.getPackageName(), app.info.activityInfo.name);
        startActivityForResult(intent, 20);
    }

    /**
     * Delivers the result straight to the target fragment's onActivityResult with its target
     * request code and an empty Intent, so a target must have been set. The dialog closes
     * afterwards unless the Shortcuts tab is showing.
     */
    public void sendResult(int code) {
        getTargetFragment().onActivityResult(getTargetRequestCode(), code, new Intent());
        if (!shortcutsShown)
            dismiss();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // Each tab button swaps which layout is visible, highlights itself and reloads that tab
        // from scratch on every tap; the unpin card clears this button's stored choice and closes.
        switch (v.getId()) {
            case R.id.viewApplications:
                appsLayout.setVisibility(View.VISIBLE);
                shortcutsLayout.setVisibility(View.GONE);
                appsButton.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                shortcutsButton.setBackgroundResource(R.drawable.button_rect_list_normal);
                shortcutsShown = false;
                new AppLoadTask().execute();
                break;
            case R.id.viewShortCuts:
                appsLayout.setVisibility(View.GONE);
                shortcutsLayout.setVisibility(View.VISIBLE);
                shortcutsButton.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                appsButton.setBackgroundResource(R.drawable.button_rect_list_normal);
                shortcutsShown = true;
                new ShortcutLoadTask().execute();
                break;
            case R.id.viewUnpin:
                // Removes both the plain and the "is_pinned_" key pairs for this button; commit
                // writes all four removals synchronously in one step.
                SharedPreferences.Editor editorPin = AppSession.preferences.edit();
                editorPin.remove(clickedButtonId + "_appselected");
                editorPin.remove(clickedButtonId + "_isshortcut");
                editorPin.remove("is_pinned_" + clickedButtonId + "_appselected");
                editorPin.remove("is_pinned_" + clickedButtonId + "_isshortcut").commit();
                dismiss();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful shortcut creation (request 20 from pickShortcut) is stored; a
        // cancelled or other result leaves preferences unchanged and the dialog open.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            // The whole extras Bundle from the shortcut activity is flattened to bytes with a
            // Parcel, which is recycled once marshall has produced the array, and the bytes are
            // then stored as Base64 text.
            Parcel parcel = Parcel.obtain();
            extras.writeToParcel(parcel, 0);
            byte[] bytes = parcel.marshall();
            parcel.recycle();
            String pinned = Base64.encodeToString(bytes, 0, bytes.length, Base64.DEFAULT);
            SharedPreferences.Editor editorPin = AppSession.preferences.edit();
            // The same encoded string goes under both the plain and the "is_pinned_" keys, with
            // the shortcut flag set true, unlike the false written when an app row is picked.
            editorPin.putString(clickedButtonId + "_appselected", pinned);
            editorPin.putBoolean(clickedButtonId + "_isshortcut", true);
            editorPin.putString("is_pinned_" + clickedButtonId + "_appselected", pinned);
            editorPin.putBoolean("is_pinned_" + clickedButtonId + "_isshortcut", true).commit();
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        rootView = inflater.inflate(R.layout.applist_layout, container, false);
        // Removing the title has to be requested before the dialog's content is set, which
        // DialogFragment does after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Bundle arguments = getArguments();
        // Without arguments the defaults stay: button -1 and "singleActionDomain".
        if (arguments != null) {
            clickedButtonId = arguments.getInt("click_buttonid", -1);
            currentAction = arguments.getString("current_action", "singleActionDomain");
        }
        unpinCard = rootView.findViewById(R.id.viewUnpin);
        unpinCard.setOnClickListener(this);
        appsButton = rootView.findViewById(R.id.viewApplications);
        appsButton.setOnClickListener(this);
        shortcutsButton = rootView.findViewById(R.id.viewShortCuts);
        shortcutsButton.setOnClickListener(this);
        appsLayout = rootView.findViewById(R.id.viewApps);
        shortcutsLayout = rootView.findViewById(R.id.viewShortcutsHolder);
        // The dialog opens on the Apps tab, so the shortcut layout starts hidden and its button
        // unhighlighted.
        shortcutsLayout.setVisibility(View.GONE);
        shortcutsButton.setBackgroundResource(R.drawable.button_rect_list_normal);
        appList = rootView.findViewById(R.id.list);
        appList.setLayoutManager(new LinearLayoutManager(activity));
        shortcutList = rootView.findViewById(R.id.listShortcuts);
        shortcutList.setLayoutManager(new LinearLayoutManager(activity));
        // Both adapters start empty and the load tasks fill them; the shortcut adapter takes the
        // button id as a string for its preference keys.
        shortcutAdapter = new AppListAdapter(new ArrayList<AppEntry>(), R.layout.row_application, String.valueOf(clickedButtonId), this);
        appAdapter = new ActionListAdapter(new ArrayList<ApplicationInfo>(), R.layout.row_application, clickedButtonId, this, currentAction);
        // Only the Apps list gets its adapter now; the shortcut list gets its adapter in
        // ShortcutLoadTask.onPreExecute.
        appList.setAdapter(appAdapter);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimaryDark));
        swipeRefreshLayout.setOnRefreshListener(new AppsRefreshListener(this));

        shortcutSwipeRefreshLayout = rootView.findViewById(R.id.swipe_container_shortcuts);
        shortcutSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimaryDark));
        shortcutSwipeRefreshLayout.setOnRefreshListener(new ShortcutsRefreshListener(this));

        // The Apps spinner moves from 10 px above the top down to one ninth of the display height,
        // e.g. a 1920 px tall display gives 1920 / 9 = 213 px.
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        swipeRefreshLayout.setProgressViewOffset(false, -10, size.y/9);
        // The spinner is shown at once because the app list loads asynchronously from
        // onActivityCreated; the load task turns it off when it finishes.
        swipeRefreshLayout.setRefreshing(true);
        return rootView;
    }

    /**
     * Static accessor for the Apps tab's refresh layout, used when an app load finishes.
     */
    public static SwipeRefreshLayout getAppRefresh(AppPickerFragment appfrag){
        return appfrag.swipeRefreshLayout;
    }

    /**
     * Keeps only packages the package manager can give a launch intent for, then sorts them by
     * visible label ignoring case. A package whose lookup throws is logged and left out, so one
     * bad entry does not stop the scan. The result is a new list and the input is not changed.
     */
    public final List<ApplicationInfo> filterLaunchableApps(List<ApplicationInfo> infos) {

        final List<ApplicationInfo> allApps = new ArrayList<>();

        for (ApplicationInfo info : infos) {
            try {
                Intent intent = AppSession.packageManager.getLaunchIntentForPackage(info.packageName);
                if (intent != null) {
                    allApps.add(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        Collections.sort(allApps, new Comparator<ApplicationInfo>() {
            @Override
            public int compare(ApplicationInfo lhs, ApplicationInfo rhs) {
                // Labels are loaded again on every comparison, so sorting n apps loads labels on
                // the order of n log n times.
                return (lhs.loadLabel(AppSession.packageManager).toString().compareToIgnoreCase(rhs.loadLabel(AppSession.packageManager).toString()));
            }

        });

        return allApps;
    }

    /**
     * Rebuilds the Apps tab in three steps: onPreExecute empties it on the UI thread,
     * doInBackground builds the sorted launchable apps plus five built-in actions, and
     * onPostExecute swaps them into appAdapter and stops the spinner.
     */
    public class AppLoadTask extends AsyncTask<Void, Void, Void> {


        @Override
        public void onPreExecute() {
            appsLayout.setVisibility(View.VISIBLE);
            shortcutsLayout.setVisibility(View.GONE);
            // The adapter is attached again, then rows are dropped from index 0 one by one and
            // reported as a single removed range, so the RecyclerView gets one notification.
            appList.setAdapter(appAdapter);
            if (appAdapter.apps.size() > 0) {

                int previousSize = appAdapter.apps.size();
                for (int i = 0; i < previousSize; i++)
                    appAdapter.apps.remove(0);
                appAdapter.notifyItemRangeRemoved(0, previousSize);
            }
            super.onPreExecute();
        }

        @SuppressWarnings("deprecation")
        @SuppressLint("InlinedApi")
        @Override
        public Void doInBackground(Void... params) {

            // runs on a background thread
            installedApps.clear();
            // The cleared list is replaced by the new list that filterLaunchableApps returns; it
            // is not refilled.
            installedApps = filterLaunchableApps(AppSession.packageManager.getInstalledApplications(PackageManager.GET_META_DATA));
            // system buttons, inserted at the top of the list
            ApplicationInfo notificationInfo = new ApplicationInfo();
            notificationInfo.name = "Notification";
            notificationInfo.packageName = "Notification";
            installedApps.add(0, notificationInfo);
            ApplicationInfo recentInfo = new ApplicationInfo();
            recentInfo.name = "Recent";
            recentInfo.packageName = "Recent";
            installedApps.add(0, recentInfo);
            ApplicationInfo homeInfo = new ApplicationInfo();
            homeInfo.name = "Home";
            homeInfo.packageName = "Home";
            installedApps.add(0, homeInfo);
            ApplicationInfo backInfo = new ApplicationInfo();
            backInfo.name = "Back";
            backInfo.packageName = "Back";
            installedApps.add(0, backInfo);
            ApplicationInfo noActionInfo = new ApplicationInfo();
            noActionInfo.name = "No Action";
            noActionInfo.packageName = "No Action";
            installedApps.add(0, noActionInfo);

            return null;
        }

        @Override
        public void onPostExecute(Void results) {
            // runs on the UI thread; rows that an earlier load added meanwhile are replaced
            int previousSize = appAdapter.apps.size();
            appAdapter.apps.clear();
            appAdapter.notifyItemRangeRemoved(0, previousSize);
            // The adapter gets its own copies of the references built in doInBackground.
            appAdapter.apps.addAll(installedApps);
            appAdapter.notifyItemRangeInserted(0, installedApps.size() - 1);
            getAppRefresh(AppPickerFragment.this).setRefreshing(false);
            super.onPostExecute(results);
        }
    }

    /**
     * Does the same three-step refresh as AppLoadTask for the Shortcuts tab: every activity that
     * answers ACTION_CREATE_SHORTCUT becomes an AppEntry, sorted by AppEntry's own ordering.
     */
    public class ShortcutLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            appsLayout.setVisibility(View.GONE);
            shortcutsLayout.setVisibility(View.VISIBLE);
            // The shortcut list first gets its adapter here, on the first switch to the Shortcuts
            // tab.
            shortcutList.setAdapter(shortcutAdapter);
            if (shortcutAdapter.items.size() > 0) {

                int previousSize = shortcutAdapter.items.size();
                for (int i = 0; i < previousSize; i++)
                    shortcutAdapter.items.remove(0);
                shortcutAdapter.notifyItemRangeRemoved(0, previousSize);
            }
            super.onPreExecute();
        }

        @SuppressLint("InlinedApi")
        @Override
        public Void doInBackground(Void... params) {
            // runs on a background thread
            shortcuts.clear();
            Intent searchStartIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
            // Each matching activity gets its own entry, so one app can appear more than once.
            for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(searchStartIntent, 0)) {

                AppEntry appEntry = new AppEntry(activity, info);
                shortcuts.add(appEntry);
            }
            Collections.sort(shortcuts);
            // Icons are requested here, off the UI thread, before the rows are bound;
            // onBindViewHolder asks each entry for its icon again.
            for (AppEntry appEntry : shortcuts) {
                appEntry.getIcon();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void results) {
            // runs on the UI thread; rows that an earlier load added meanwhile are replaced
            int previousSize = shortcutAdapter.items.size();
            shortcutAdapter.items.clear();
            shortcutAdapter.notifyItemRangeRemoved(0, previousSize);
            shortcutAdapter.items.addAll(shortcuts);
            shortcutAdapter.notifyItemRangeInserted(0, shortcuts.size() - 1);
            // Stops the shortcuts tab's own spinner.
            shortcutSwipeRefreshLayout.setRefreshing(false);
            super.onPostExecute(results);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The task touches appAdapter and the layouts, so it must start after onCreateView has
        // created them, which this callback follows.
        new AppLoadTask().execute();
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base class handles the dismissal first; then the optional listener, set from
        // outside, is told about it.
        super.onDismiss(dialog);
        if (onDismissListener != null)
            onDismissListener.onDismiss(dialog);
    }

}
