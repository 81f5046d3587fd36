package app.compat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class DrawableHelper {

    /** The drawable in the given colour; a fresh copy, so other users of it keep theirs. */
    public static Drawable tint(int color, int drawableRes, Context context) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes).mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    /** The app's launcher icon; an unchecked exception when no such package is installed. */
    public static Drawable getAppIcon(String packageName, Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getApplicationInfo(packageName, 0).loadIcon(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(packageName, e);
        }
    }
}
