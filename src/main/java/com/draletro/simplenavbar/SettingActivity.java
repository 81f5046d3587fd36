/*
 * Shows three switches, each bound to a boolean in AppSession.preferences, and writes every toggle
 * straight back. bind stores the preference key as the switch's tag, so the one shared
 * onCheckedChanged handler knows which key to write.
 */
package com.draletro.simplenavbar;

import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

/**
 * The drawer's Settings item: one switch for each preference the other screens and the bar read.
 */
public class SettingActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // As in ButtonSettingActivity, the theme has to be set before super.onCreate.
        if(AppSession.preferences.getBoolean("isDarkTheme", false)){setTheme(R.style.AppThemeSettingDark);}
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        setTitle("Settings");
        bind(R.id.chkDarkTheme, "isDarkTheme", false);
        bind(R.id.chkAnimateOnPanel, "animateOnPanel", true);
        bind(R.id.chkHideStatusBarIcon, "isHideStatusBarIcon", false);
    }

    public void bind(int switchId, String key, boolean defaultValue) {
        SwitchCompat preferenceSwitch = findViewById(switchId);
        preferenceSwitch.setTag(key);
        // The saved value is set before the listener is attached, so loading it does not trigger a
        // write.
        preferenceSwitch.setChecked(AppSession.preferences.getBoolean(key, defaultValue));
        preferenceSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The key comes from the tag that bind set. commit writes synchronously, so a screen
        // opened right after this reads the new value.
        AppSession.preferences.edit().putBoolean((String) button.getTag(), isChecked).commit();
    }
}
