/*
 * Shows a list of ApplicationInfo entries and, on a tap, saves the chosen entry as one action of a
 * navbar slot. The list mixes installed apps with built-in entries whose packageName holds a fixed
 * action name such as "Home" or "Back". onBindViewHolder fills each row and gives it a new
 * ActionClickListener. That inner listener reads the adapter's domain, slotIndex, context and
 * controller. The domain string, fixed at construction, picks which of three column sets (single,
 * double or long press) the tap writes through NavItem.update for the row slotIndex. The listener
 * then calls controller.sendResult.
 */
package app.navbar.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.compat.DrawableHelper;
import app.navbar.AppPickerFragment;
import app.navbar.data.NavItem;

import com.draletro.simplenavbar.AppSession;
import com.draletro.simplenavbar.R;

import java.util.List;

public class ActionListAdapter extends RecyclerView.Adapter {

    /**
     * Non-static inner class, so each listener sees the current domain, slotIndex, context and
     * controller of its adapter; appInfo is the row's entry.
     */
    public class ActionClickListener implements View.OnClickListener {
        public ApplicationInfo appInfo;

        @Override
        public void onClick(View view) {
            // One ContentValues serves both writes: the first update stores the package name and
            // label pair, then the second part clears it so its update holds only the index
            // column.
            ContentValues contentValues = new ContentValues();
            // The domain match ignores case. If domain matches none of the three names, nothing is
            // written, but sendResult is still called below.
            if (domain.equalsIgnoreCase("singleActionDomain")) {
                contentValues.put("singleActionDomain", appInfo.packageName);
                contentValues.put("singleActionLabel", appInfo.loadLabel(AppSession.packageManager).toString());
                NavItem.update(contentValues, slotIndex, context);
            } else if (domain.equalsIgnoreCase("doubleActionDomain")) {
                contentValues.put("doubleActionDomain", appInfo.packageName);
                contentValues.put("doubleActionLabel", appInfo.loadLabel(AppSession.packageManager).toString());
                NavItem.update(contentValues, slotIndex, context);
            } else if (domain.equalsIgnoreCase("longPressActionDomain")) {
                contentValues.put("longPressActionDomain", appInfo.packageName);
                contentValues.put("longPressActionLabel", appInfo.loadLabel(AppSession.packageManager).toString());
                NavItem.update(contentValues, slotIndex, context);
            }
            // Built-in actions also store the index of their icon/action
            if (domain.equalsIgnoreCase("singleActionDomain")) {
                // Index per built-in name: Back 20, Home 22, Recent 42, Notification 50, and All
                // Apps also 42. Any other package, including "No Action" and real apps, gets no
                // index write, so the slot keeps whatever index it held. The single-tap domain
                // writes "iconIndex" while the other two write their own action index column.
                if (!appInfo.packageName.equalsIgnoreCase("Back")) {
                    if (appInfo.packageName.equalsIgnoreCase("Home")) {
                        contentValues.clear();
                        contentValues.put("iconIndex", 22);
                        NavItem.update(contentValues, slotIndex, context);
                    } else if (appInfo.packageName.equalsIgnoreCase("Recent")) {
                        contentValues.clear();
                        contentValues.put("iconIndex", 42);
                        NavItem.update(contentValues, slotIndex, context);
                    } else if (appInfo.packageName.equalsIgnoreCase("Notification")) {
                        contentValues.clear();
                        contentValues.put("iconIndex", 50);
                        NavItem.update(contentValues, slotIndex, context);
                    } else {
                        if (appInfo.packageName.equalsIgnoreCase("All Apps")) {
                            contentValues.clear();
                            contentValues.put("iconIndex", 42);
                            NavItem.update(contentValues, slotIndex, context);
                        }
                    }
                } else {
                    // Back skips the chain above and stores 20.
                    contentValues.clear();
                    contentValues.put("iconIndex", 20);
                    NavItem.update(contentValues, slotIndex, context);
                }
            } else if (domain.equalsIgnoreCase("longPressActionDomain")) {
                if (!appInfo.packageName.equalsIgnoreCase("Back")) {
                    if (appInfo.packageName.equalsIgnoreCase("Home")) {
                        contentValues.clear();
                        contentValues.put("longPressActionIndex", 22);
                        NavItem.update(contentValues, slotIndex, context);
                    } else if (appInfo.packageName.equalsIgnoreCase("Recent")) {
                        contentValues.clear();
                        contentValues.put("longPressActionIndex", 42);
                        NavItem.update(contentValues, slotIndex, context);
                    } else if (appInfo.packageName.equalsIgnoreCase("Notification")) {
                        contentValues.clear();
                        contentValues.put("longPressActionIndex", 50);
                        NavItem.update(contentValues, slotIndex, context);
                    } else {
                        if (appInfo.packageName.equalsIgnoreCase("All Apps")) {
                            contentValues.clear();
                            contentValues.put("longPressActionIndex", 42);
                            NavItem.update(contentValues, slotIndex, context);
                        }
                    }
                } else {
                    contentValues.clear();
                    contentValues.put("longPressActionIndex", 20);
                    NavItem.update(contentValues, slotIndex, context);
                }
            } else if (domain.equalsIgnoreCase("doubleActionDomain")) {
                if (!appInfo.packageName.equalsIgnoreCase("Back")) {
                    if (appInfo.packageName.equalsIgnoreCase("Home")) {
                        contentValues.clear();
                        contentValues.put("doubleActionIndex", 22);
                        NavItem.update(contentValues, slotIndex, context);
                    } else if (appInfo.packageName.equalsIgnoreCase("Recent")) {
                        contentValues.clear();
                        contentValues.put("doubleActionIndex", 42);
                        NavItem.update(contentValues, slotIndex, context);
                    } else if (appInfo.packageName.equalsIgnoreCase("Notification")) {
                        contentValues.clear();
                        contentValues.put("doubleActionIndex", 50);
                        NavItem.update(contentValues, slotIndex, context);
                    } else {
                        if (appInfo.packageName.equalsIgnoreCase("All Apps")) {
                            contentValues.clear();
                            contentValues.put("doubleActionIndex", 42);
                            NavItem.update(contentValues, slotIndex, context);
                        }
                    }
                } else {
                    contentValues.clear();
                    contentValues.put("doubleActionIndex", 20);
                    NavItem.update(contentValues, slotIndex, context);
                }
            }
            // Reached after every tap, whether or not anything was written.
            controller.sendResult(707070);
        }

        public ActionClickListener(AppViewHolder appViewHolder, ApplicationInfo appInfo) {
            this.appInfo = appInfo;
        }
    }

    /**
     * Caches the two child views once per inflated row; the row layout must contain txtAppName and
     * imgAppIcon.
     */
    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public TextView appName;
        public ImageView appIcon;

        public AppViewHolder(View view) {
            super(view);
            appName = view.findViewById(R.id.txtAppName);
            appIcon = view.findViewById(R.id.imgAppIcon);
        }
    }

    public AppPickerFragment controller;
    public Context context;
    public String domain;
    public List<ApplicationInfo> apps;
    public int layoutResId;
    /**
     * Replaced by the constructor's value; it is the slot row that every NavItem.update targets.
     */
    public int slotIndex = -1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates AppViewHolder instances.
        AppViewHolder viewHolder = (AppViewHolder) holder;
        ApplicationInfo appInfo = apps.get(position);
        // Built-in entries are recognized by packageName, ignoring case, and get fixed text and a
        // bundled drawable tinted light gray instead of a package manager label and icon. All Apps
        // borrows icn_recent_2.
        if (appInfo.packageName.equalsIgnoreCase("All Apps")) {
            viewHolder.appName.setText("All Apps");
            viewHolder.appIcon.setImageDrawable(DrawableHelper.tint(Color.LTGRAY, R.drawable.icn_recent_2, context));
            viewHolder.itemView.setOnClickListener(new ActionClickListener(viewHolder, appInfo));
        } else if (appInfo.packageName.equalsIgnoreCase("Back")) {
            viewHolder.appName.setText("Back");
            viewHolder.appIcon.setImageDrawable(DrawableHelper.tint(Color.LTGRAY, R.drawable.icn_back_22, context));
            viewHolder.itemView.setOnClickListener(new ActionClickListener(viewHolder, appInfo));
        } else if (appInfo.packageName.equalsIgnoreCase("Home")) {
            viewHolder.appName.setText("Home");
            viewHolder.appIcon.setImageDrawable(DrawableHelper.tint(Color.LTGRAY, R.drawable.icn_home_3, context));
            viewHolder.itemView.setOnClickListener(new ActionClickListener(viewHolder, appInfo));
        } else if (appInfo.packageName.equalsIgnoreCase("Recent")) {
            viewHolder.appName.setText("Recent");
            viewHolder.appIcon.setImageDrawable(DrawableHelper.tint(Color.LTGRAY, R.drawable.icn_recent_1, context));
            viewHolder.itemView.setOnClickListener(new ActionClickListener(viewHolder, appInfo));
        } else if (appInfo.packageName.equalsIgnoreCase("Notification")) {
            viewHolder.appName.setText("Notification");
            viewHolder.appIcon.setImageDrawable(DrawableHelper.tint(Color.LTGRAY, R.drawable.icn_notification_1, context));
            viewHolder.itemView.setOnClickListener(new ActionClickListener(viewHolder, appInfo));
        } else if (appInfo.packageName.equalsIgnoreCase("No Action")) {
            viewHolder.appName.setText("No Action");
            viewHolder.appIcon.setImageDrawable(DrawableHelper.tint(Color.LTGRAY, R.drawable.unpin, context));
            viewHolder.itemView.setOnClickListener(new ActionClickListener(viewHolder, appInfo));
        } else {
            // Installed apps load their label and icon through the shared
            // AppSession.packageManager on each bind.
            viewHolder.appName.setText(appInfo.loadLabel(AppSession.packageManager));
            viewHolder.appIcon.setImageDrawable(appInfo.loadIcon(AppSession.packageManager));
            viewHolder.itemView.setOnClickListener(new ActionClickListener(viewHolder, appInfo));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new AppViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false));
    }

    public ActionListAdapter(List<ApplicationInfo> apps, int layoutResId, int slotIndex, AppPickerFragment controller, String domain) {
        this.apps = apps;
        this.layoutResId = layoutResId;
        this.slotIndex = slotIndex;
        this.controller = controller;
        this.domain = domain;
        // The context is read from the fragment once, here, and later used for tinting and for
        // NavItem.update.
        context = controller.getContext();
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list rather than failing.
        if (apps == null) {
            return 0;
        }
        return apps.size();
    }
}
