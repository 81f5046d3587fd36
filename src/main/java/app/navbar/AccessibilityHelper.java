/*
 * Reports whether this app's accessibility service is switched on by reading secure system
 * settings. The global accessibility flag must be 1, and the colon-separated list of enabled
 * services must hold an entry for this package and the service class.
 */
package app.navbar;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.draletro.simplenavbar.AppSession;
import com.draletro.simplenavbar.SimpleNavService;

public class AccessibilityHelper {

    /**
     * Read once when the class is initialised, so a later change to AppSession.appContext is not
     * seen here.
     */
    public static Context context = AppSession.appContext;
    public static boolean isAccessibilityServiceEnabled() {
        String service = context.getPackageName()
                + "/" + SimpleNavService.class.getCanonicalName();
        int accessibilityEnabled = 0;

        try {
            // If the setting is absent, the exception is swallowed and the flag stays 0, so the
            // method returns false.
            accessibilityEnabled = Settings.Secure.getInt(
                    context.getApplicationContext().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
        }

        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(
                ':');

        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(context.getApplicationContext()
                            .getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();

                    // Each entry is compared case-insensitively with the whole package/class
                    // string built above.
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
