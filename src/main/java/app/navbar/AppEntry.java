/*
 * Wraps one resolved activity's ResolveInfo with a cached icon and a display label, and orders
 * entries by label so lists of apps can be sorted. The icon loads once and is kept. The label is
 * resolved again on every call unless the label field has been set.
 */
package app.navbar;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.draletro.simplenavbar.R;

import java.util.Locale;

public class AppEntry implements Comparable<Object> {
    public ResolveInfo info;
    public Drawable icon = null;
    public Context context = null;
    public String label = null;

    public AppEntry(Context context, ResolveInfo info) {
        this.context = context;
        this.info = info;

        // The lookup result is discarded and a missing package is ignored, so construction does
        // not fail when the package is gone.
        if (info != null) {
            try {
                context.getPackageManager().getPackageInfo(
                        getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {

            }
        }
    }

    public String getPackageName() {
        return info.activityInfo.packageName;
    }

    public Drawable getIcon() {
        if (icon == null) {
            try {
                // Any failure while loading falls back to the app's launcher icon, which is then
                // cached like a loaded one.
                icon = info.loadIcon(context.getPackageManager());
            } catch (Exception e) {
                icon = context.getResources().getDrawable(R.mipmap.ic_launcher);
            }
        }

        return (icon);
    }

    public String getLabel() {
        if (label != null) {
            return (label);
        } else {
            try {
                return (resolveLabel(info));
            } catch (PackageManager.NameNotFoundException e) {
                return (getPackageName());
            }
        }
    }

    /**
     * Looks up the label in US English first, through a Resources built from a copy of the app's
     * configuration with its locale set to US; a null or empty result falls back to the app's
     * resources in the current locale. A zero labelRes means the activity has no label of its own,
     * so the application label is used; without activityInfo, resolvePackageName is returned.
     */
    public String resolveLabel(ResolveInfo info) throws PackageManager.NameNotFoundException {
        String result = info.resolvePackageName;

        if (info.activityInfo != null) {
            PackageManager pm = context.getPackageManager();
            Resources appRes =
                    pm.getResourcesForApplication(info.activityInfo.applicationInfo);
            AssetManager assets = appRes.getAssets();
            DisplayMetrics metrics = appRes.getDisplayMetrics();
            Configuration config = new Configuration(appRes.getConfiguration());

            config.locale = Locale.US;
            Resources res = new Resources(assets, metrics, config);

            if (info.activityInfo.labelRes != 0) {
                String raw = res.getString(info.activityInfo.labelRes);

                if (raw == null || raw.equals("")) {
                    raw = appRes.getString(info.activityInfo.labelRes);
                }

                result = raw;
            } else {
                result =
                        info.activityInfo.applicationInfo.loadLabel(context.getPackageManager())
                                .toString();
            }
        }

        return (result);
    }

    @Override
    public int compareTo(Object other) {
        // Uses case-sensitive String order, so "Zoom" sorts before "apple"; the cast throws
        // ClassCastException for anything that is not an AppEntry.
        return (getLabel().compareTo(((AppEntry) other).getLabel()));
    }

    @Override
    public String toString() {
        return (getLabel());
    }
}
