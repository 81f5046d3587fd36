/*
 * Settings screen for the navigation buttons, using the light or dark theme from the stored
 * preference, with tinted system bars and a HomeFragment shown in its container. When the color
 * picker returns a color, it saves that color on the chosen NavItem, tells the running
 * NavigationBarService to redraw if one exists, and reloads HomeFragment on the same page.
 */
package com.draletro.simplenavbar;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.navbar.HomeFragment;
import app.navbar.data.NavItem;

import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

public class ButtonSettingActivity extends AppCompatActivity implements View.OnClickListener, ColorPickerDialogListener {
   @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate inflates any views, or the dark style
        // would not apply to this screen.
        if(AppSession.preferences.getBoolean("isDarkTheme", false)){setTheme(R.style.AppThemeSettingDark);}
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            int mainColor = getResources().getColor(R.color.colorPrimaryDark);
            Window window = getWindow();
            // Without this flag the window does not draw the system bar backgrounds, and the two
            // color calls below have no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mainColor);
            window.setNavigationBarColor(mainColor);
        }
       setContentView(R.layout.button_setting_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Button setting");
        showFragment(new HomeFragment());

    }

    @Override
    public void onResume(){
        super.onResume();

    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow in the action bar acts like the back key; returning true marks the
                // event as handled, and other items go to the superclass.
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
    /**
     * Replaces whatever sits in containMain, tagging the fragment with its class name so the
     * fragment manager can find it by that tag.
     */
    public void showFragment(Fragment newFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.containMain, newFragment, newFragment.getClass().getName());
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // commit schedules the transaction rather than running it immediately, so the new fragment
        // is not attached when this method returns.
        transaction.commit();
    }
    @Override
    public void onDialogDismissed(int position) {


    }

    @Override
    public void onColorSelected(int position, int color) {

        ContentValues values = new ContentValues();
        NavItem item = NavItem.getItem(position,this);
        values.put("iconColor",color);
        // Updates the iconColor column of the stored row whose index matches the fetched item.
        NavItem.update(values, item.index,this);
        NavigationBarService service=NavigationBarService.instance;
        // The service may not be running, so the redraw is skipped when no instance exists.
        if(service!=null){
            service.refreshPanel();
        }

        Fragment newFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        // Passing the same position as pageindex reopens the page of the button that was just
        // edited.
        bundle.putInt("pageindex", position);
        newFragment.setArguments(bundle);
        showFragment(newFragment);



    }
}
