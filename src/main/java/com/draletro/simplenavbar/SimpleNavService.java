/*
 * Accessibility service that handles no events and ignores interrupts; it keeps a static instance
 * field pointing at itself while it runs. When it is started while isNavbarEnabled is false, it
 * turns itself off, but only on Android N and later.
 */
package com.draletro.simplenavbar;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Intent;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;

public class SimpleNavService extends AccessibilityService {
    /**
     * Static reference to the running accessibility service, set again on create, on connect and
     * on each start, and cleared on destroy.
     */
    public static AccessibilityService instance;

    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
    }

    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void onInterrupt() {
    }

    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    public void onServiceConnected() {
        super.onServiceConnected();
        // The info object asks for every event type and every feedback type.
        AccessibilityServiceInfo accessibilityServiceInfo = new AccessibilityServiceInfo();
        accessibilityServiceInfo.eventTypes = AccessibilityEvent.TYPES_ALL_MASK;
        accessibilityServiceInfo.feedbackType = AccessibilityServiceInfo.FEEDBACK_ALL_MASK;
        instance = this;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // disableSelf exists only from Android N, so on older versions the service keeps running
        // even with the navbar off.
        if (!AppSession.preferences.getBoolean("isNavbarEnabled", true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                disableSelf();
            }
        }
        instance = this;
        return super.onStartCommand(intent, flags, startId);
    }

}
