/*
 * Runs the app's main settings screen: a drawer menu that opens other screens and dialogs, plus
 * rows and seek bars whose values are stored in AppSession.preferences and pushed to a running
 * NavigationBarService through refreshPanel. The service is started and then bound through one
 * shared ServiceConnection. navigationService stays null until the binder arrives, so every
 * refresh is skipped until then. On API 23 and later, turning the bar on needs overlay permission,
 * requested through the system settings screen whose result comes back in onActivityResult.
 * onCreate also schedules a daily persisted job and, on some launches, shows a rating dialog.
 */
package com.draletro.simplenavbar;

import android.app.AlertDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import app.navbar.NavFlags;
import app.navbar.ColorPreview;
import app.navbar.DialogDismissListener;
import app.navbar.AlignmentClickListener;
import app.navbar.DrawerReloadListener;
import app.navbar.ActiveStyleClickListener;
import app.navbar.DrawerReloadOnClickListener;
import app.navbar.MainContentFragment;
import app.navbar.RatingStarClickListener;
import app.navbar.RatingSubmitListener;
import app.navbar.RatingLaterListener;
import app.navbar.RatingNeverAskListener;
import app.navbar.ColorShader;
import app.util.IntentHelper;

import com.google.android.material.navigation.NavigationView;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

/**
 * Acts as its own listener for drawer items, the color picker, row clicks and all four seek bars,
 * so each callback dispatches on the item or view id.
 */
public class MainDrawerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        ColorPickerDialogListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public RelativeLayout colorView, enableGestureView;
    public LinearLayout alignmentView, inActiveStyleView, durationView, buttonStyleView;
    public SwitchCompat enableGestureSwitch;
    /**
     * Set as soon as a bind is requested, before any connection arrives, and cleared by
     * unbindNavigationService; unbinding a connection that is not bound throws
     * IllegalArgumentException, which this flag avoids.
     */
    public boolean isBound=false;
    public ImageView colorImage;
    public SeekBar iconSizeSeekBar, panelSizeSeekBar, transparencySeekBar, thicknessSeekBar;
    /**
     * Live values of the four seek bars. onCreate replaces these initializers with stored values
     * that have their own defaults, e.g. panelWidth starts at 300 but becomes "Gwidth" or 500;
     * onProgressChanged updates them while dragging and onStopTrackingTouch saves them.
     */
    public int screenWidth, panelWidth =300,iconSize=100, panelHeight=40,transparency=60;
    /**
     * Null until onServiceConnected delivers the binder and again after onServiceDisconnected;
     * callers check it before use.
     */
    public NavigationBarService navigationService;
    /**
     * One connection object shared by every bind and unbind call, so unbindService releases the
     * same binding that bindService created.
     */
    public ServiceConnection serviceConnection=new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {

            // The cast holds only when the service returns its LocalBinder, as an in-process bound
            // service does; getService hands back the running instance.
            NavigationBarService.LocalBinder localBinder =(NavigationBarService.LocalBinder)binder ;
            navigationService =localBinder.getService();

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

            // Called when the connection to the service is lost, not on unbind; with the field
            // cleared refreshNavigationBar does nothing, and the service's static instance is
            // reset as well.
            navigationService=null;
            NavigationBarService.instance=null;
        }
    };


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {


        // Each recognised item opens an activity, shows the about dialog or hands off to
        // IntentHelper; an unknown id does nothing. In every case the drawer closes and true marks
        // the item as handled.
        int id = item.getItemId();
        if (id == R.id.nav_button ) {

            Intent i = new Intent(MainDrawerActivity.this, ButtonSettingActivity.class);
            startActivity(i);

        }else if (id == R.id.nav_setting) {

            Intent i = new Intent(MainDrawerActivity.this, SettingActivity.class);
            startActivity(i);

        }else if (id == R.id.nav_about) {

            androidx.appcompat.app.AlertDialog aboutDialog = new androidx.appcompat.app.AlertDialog.Builder(this).create();
            LayoutInflater inflater = LayoutInflater.from(this);
            // The dialog has no title bar; the close text in the inflated layout dismisses it
            // through DialogDismissListener.
            aboutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View aboutView = inflater.inflate(R.layout.dialog_about, null);
            aboutView.findViewById(R.id.txtClose).setOnClickListener(new DialogDismissListener(aboutDialog));
            aboutDialog.setView(aboutView);
            aboutDialog.show();

        }else if(id == R.id.nav_sendsuggestion)     {

            IntentHelper.sendSuggestion(this);

        }else if (id == R.id.nav_rateus) {

            IntentHelper.rateApp(getPackageName(), this);

        } else if (id == R.id.nav_share) {

            IntentHelper.shareApp(this);

        } else if (id == R.id.nav_moreapps) {

            IntentHelper.showMoreApps(this);
        }


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // A back press first closes an open drawer; only when it is already closed does the
        // default handling run and leave the screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {

        // The gesture row and the switch reach the same enable or disable logic, differing only in
        // who flips the checked state.
        switch (view.getId())
        {
            case R.id.viewEnableGesture:

                // Tapping the row does not toggle the switch, so the handler flips it and then
                // saves the new state with commit, which writes synchronously before the service
                // is started or stopped.
                enableGestureSwitch.setChecked(!enableGestureSwitch.isChecked());
                AppSession.preferences.edit().putBoolean("isNavbarEnabled",enableGestureSwitch.isChecked()).commit();

                if(enableGestureSwitch.isChecked())
                {
                    enableNavigationBar();
                }
                else
                {
                    // unbindService does not call onServiceDisconnected, so navigationService
                    // still holds the instance if it had connected, and the stop calls below can
                    // reach it.
                    unbindNavigationService();
                    if (navigationService !=null) {
                        navigationService.stopSelfNow();
                        stopService(new Intent(this, NavigationBarService.class));
                    }
                }

                break;

            case R.id.viewAlignment:

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setTitle(getString(R.string.txt_selectPosition));

                // The checked row is the stored "Galignement" index, or 7 when none is saved.
                // Choices go to AlignmentClickListener and OK goes to DrawerReloadListener, both
                // given this activity.
                builder.setSingleChoiceItems(getApplicationContext().getResources().getStringArray(R.array.array_gesture_position), AppSession.preferences.getInt("Galignement", 7), new AlignmentClickListener(this));
                builder.setPositiveButton(getString(R.string.txt_Ok), new DrawerReloadListener(this));
                builder.show();

                break;

            case R.id.viewInActiveStyle:

                AlertDialog.Builder builderInActive = new AlertDialog.Builder(this);
                builderInActive.setIcon(R.mipmap.ic_launcher);
                builderInActive.setTitle("Choose Visibility");

                // The checked row defaults to NavFlags.defaultInactiveStyle when no "GInActiveStyle" is stored.
                builderInActive.setSingleChoiceItems(getApplicationContext().getResources().getStringArray(R.array.array_inactive_style), AppSession.preferences.getInt("GInActiveStyle", NavFlags.defaultInactiveStyle), new ActiveStyleClickListener(this));
                builderInActive.setPositiveButton(getString(R.string.txt_Ok), new DrawerReloadOnClickListener(this));
                builderInActive.show();
                break;

            case R.id.viewDurationAutoHide:

                showDurationDialog();
                break;

            case R.id.viewButtonStyle:

                Intent i=new Intent(this, ButtonSettingActivity.class);
                startActivity(i);
                break;
            case R.id.viewColor:

                // Dialog id 1001 comes back as dialogId in onColorSelected, which does not read
                // it; the alpha slider lets the chosen color carry transparency.
                ColorPickerDialog.Builder colorBuilder= ColorPickerDialog.newBuilder();
                colorBuilder.setDialogId(1001);
                colorBuilder.setShowAlphaSlider(true);
                colorBuilder.setShowColorShades(true);
                // The picker opens on the stored "GColor", or on colorAccent when nothing is
                // stored.
                int initialColor= AppSession.preferences.getInt("GColor", ContextCompat.getColor(this, R.color.colorAccent));
                colorBuilder.setColor(initialColor);
                colorBuilder.show(this);

                break;

            // The switch has already toggled itself by the time this click arrives, so unlike the
            // row case it only saves and acts on its current state.
            case R.id.chkEnableGesture:

                AppSession.preferences.edit().putBoolean("isNavbarEnabled",enableGestureSwitch.isChecked()).commit();
                if(enableGestureSwitch.isChecked())
                {
                    enableNavigationBar();
                }
                else
                {
                    unbindNavigationService();
                    if (navigationService !=null) {
                        navigationService.stopSelfNow();
                        stopService(new Intent(this, NavigationBarService.class));
                    }
                }

                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme is chosen before super.onCreate and setContentView so every view inflated
        // below uses the dark or default style.
        if(AppSession.preferences.getBoolean("isDarkTheme",false)) {

            setTheme(R.style.ThemeBaseDark);
        }
        super.onCreate(savedInstanceState);

        // System bar colors can be set only from Lollipop on, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be present for setStatusBarColor and
        // setNavigationBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            window.setNavigationBarColor(getResources().getColor(R.color.colorPrimaryDark));

        }

        setContentView(R.layout.activity_main_drawer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Published through AppSession for other code and cleared again in onDestroy.
        AppSession.currentActivity=this;

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        colorView=findViewById(R.id.viewColor);
        colorView.setOnClickListener(this);
        colorImage=findViewById(R.id.imgColor);
        // The color preview defaults to colorPrimaryDark when no color is stored.
        ColorPreview.applyColor(colorImage,AppSession.preferences.getInt("GColor", ContextCompat.getColor(this,R.color.colorPrimaryDark)));
        // These defaults apply only until onStopTrackingTouch first saves each key.
        iconSize=AppSession.preferences.getInt("iconSize",100);
        panelWidth =AppSession.preferences.getInt("Gwidth",500);
        panelHeight=AppSession.preferences.getInt("Gheight",100);
        transparency=AppSession.preferences.getInt("Gtransparency",100);

        android.view.Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Width in pixels at creation; it sets the ranges of the two size bars below.
        screenWidth = size.x;

        iconSizeSeekBar=findViewById(R.id.seekBarIconSize);
        // The icon bar spans a quarter of the screen width, e.g. 0 to 270 on a 1080-pixel screen.
        // setProgress runs before the listener is attached, so onProgressChanged does not fire for
        // these initial values, and the fields keep the stored numbers even if a bar clamps them
        // to its maximum.
        iconSizeSeekBar.setMax(screenWidth/4);
        iconSizeSeekBar.setProgress(iconSize);
        iconSizeSeekBar.setOnSeekBarChangeListener(this);

        panelSizeSeekBar=findViewById(R.id.seekBarPanelSize);
        // Panel width can reach the full screen width, e.g. a stored 500 on a 480-pixel screen
        // puts the bar at its 480 end.
        panelSizeSeekBar.setMax(screenWidth);
        panelSizeSeekBar.setProgress(panelWidth);
        panelSizeSeekBar.setOnSeekBarChangeListener(this);

        transparencySeekBar=findViewById(R.id.seekBarTransparency);
        // Transparency runs from 0 to 100; thickness below runs from 0 to 150, and the "Gheight"
        // default of 100 fits inside that range.
        transparencySeekBar.setMax(100);
        transparencySeekBar.setProgress(transparency);
        transparencySeekBar.setOnSeekBarChangeListener(this);

        thicknessSeekBar=findViewById(R.id.seekBarThickness);
        thicknessSeekBar.setMax(150);
        thicknessSeekBar.setProgress(panelHeight);
        thicknessSeekBar.setOnSeekBarChangeListener(this);

        enableGestureView =findViewById(R.id.viewEnableGesture);
        enableGestureView.setOnClickListener(this);

        alignmentView=findViewById(R.id.viewAlignment);
        alignmentView.setOnClickListener(this);

        inActiveStyleView=findViewById(R.id.viewInActiveStyle);
        inActiveStyleView.setOnClickListener(this);

        durationView=findViewById(R.id.viewDurationAutoHide);
        durationView.setOnClickListener(this);

        buttonStyleView=findViewById(R.id.viewButtonStyle);
        buttonStyleView.setOnClickListener(this);

        enableGestureSwitch=findViewById(R.id.chkEnableGesture);
        // setChecked below does not fire this click listener, so restoring the state saves
        // nothing.
        enableGestureSwitch.setOnClickListener(this);

        // The initial state comes from "isNavbarEnabled", the key the clicks above save. On API
        // 23+ the switch is forced off while overlay permission is missing.
        enableGestureSwitch.setChecked(AppSession.preferences.getBoolean("isNavbarEnabled", true));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

            if(!Settings.canDrawOverlays(this))
            {
                enableGestureSwitch.setChecked(false);
            }
        }

        // The service is started before binding so it stays alive on its own after this activity
        // unbinds in onDestroy; a binding made with BIND_AUTO_CREATE alone would end the service
        // with the last unbind.
        if(enableGestureSwitch.isChecked())
        {
            startService(new Intent(this,NavigationBarService.class));
            bindNavigationService();
        }

        // Each onCreate puts a new MainContentFragment into containMain, tagged with its class
        // name.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.containMain, new MainContentFragment(), MainContentFragment.class.getName());
        transaction.commit();

        Context context = getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            JobScheduler scheduler = (JobScheduler) context.getSystemService( Context.JOB_SCHEDULER_SERVICE );
            ComponentName serviceName = new ComponentName( context, SchedulingService.class );
            // Job id 1 repeats every 24 × 60 × 60 × 1000 = 86,400,000 ms and is kept across
            // reboots; scheduling again with the same id replaces the pending job, so repeated
            // launches do not stack copies.
            JobInfo jobInfo = new JobInfo.Builder( 1, serviceName ).setPeriodic( 24 * 60 * 60 * 1000 ).setPersisted( true ).build();
            scheduler.schedule( jobInfo );
        }

        // The prompt stops for good once "neverSelected" or "rated" is true. Otherwise each
        // onCreate, including recreations such as rotation, adds one to "rateCounter": from 0 the
        // first three runs store 1, 2 and 3, the fourth computes 4, shows the dialog and stores 1,
        // and after that every third run shows it.
        if(AppSession.preferences.getBoolean("neverSelected", false)==false && AppSession.preferences.getBoolean("rated", false)==false) {
            int rateCounter = AppSession.preferences.getInt("rateCounter", 0) + 1;

            if (rateCounter > 3) {
                AppSession.preferences.edit().putInt("rateCounter", 1).commit();
                TypedValue typedValue = new TypedValue();

                // The accent color is resolved from the theme chosen above, so dark and default
                // themes color the dialog differently; typedValue.data holds the ARGB value for a
                // color attribute.
                getTheme().resolveAttribute(android.R.attr.colorAccent, typedValue, true);
                int color = typedValue.data;
                // Static rating state in ColorShader is reset and the current time is recorded as
                // the last ask before the dialog appears.
                ColorShader.rated = false;

                ColorShader.saveLastAskTime(this, System.currentTimeMillis());

                androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
                View layout = getLayoutInflater().inflate(R.layout.dialog_rate, null);
                dialogBuilder.setView(layout);
                final androidx.appcompat.app.AlertDialog dialog = dialogBuilder.create();
                // Neither back nor an outside touch closes the dialog, leaving its buttons as the
                // only way out.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);

                final RelativeLayout back = layout.findViewById(R.id.alert_LAY_back);
                AppCompatButton ok = layout.findViewById(R.id.alert_BTN_ok);
                Button later = layout.findViewById(R.id.alert_BTN_later);
                Button stop = layout.findViewById(R.id.alert_BTN_stop);
                TextView title = layout.findViewById(R.id.alert_LBL_title);
                TextView content = layout.findViewById(R.id.alert_LBL_content);
                TextView google = layout.findViewById(R.id.alert_LBL_google);
                View stars = layout.findViewById(R.id.alert_LAY_stars);
                ImageView image = layout.findViewById(R.id.alert_IMG_google);
                ImageButton star1 = layout.findViewById(R.id.alert_BTN_star_1);
                ImageButton star2 = layout.findViewById(R.id.alert_BTN_star_2);
                ImageButton star3 = layout.findViewById(R.id.alert_BTN_star_3);
                ImageButton star4 = layout.findViewById(R.id.alert_BTN_star_4);
                ImageButton star5 = layout.findViewById(R.id.alert_BTN_star_5);
                ImageButton[] arrayOfStars = new ImageButton[]{star1, star2, star3, star4, star5};

                // The Google label and image start hidden; they are among the views handed to
                // RatingSubmitListener below.
                google.setVisibility(View.GONE);
                image.setVisibility(View.GONE);
                back.setBackgroundColor(color);
                ok.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                title.setTextColor(color);
                content.setTextColor(color);
                // The mask drops the alpha byte and the value is printed as six hex digits, e.g.
                // 0xFF3F51B5 gives "#3F51B5", which ColorShader.adjustColorBrightness takes
                // together with -33; the string it returns is parsed back into a color.
                later.setTextColor(Color.parseColor(ColorShader.adjustColorBrightness(String.format("#%06X", (0xFFFFFF & color)), -33)));
                stop.setTextColor(Color.parseColor(ColorShader.adjustColorBrightness(String.format("#%06X", (0xFFFFFF & color)), -33)));

                // One listener serves all five stars; it receives the whole star array and the ok
                // button with the label "Continue".
                RatingStarClickListener starClickListener = new RatingStarClickListener(arrayOfStars, ok, "Continue");
                star1.setOnClickListener(starClickListener);
                star2.setOnClickListener(starClickListener);
                star3.setOnClickListener(starClickListener);
                star4.setOnClickListener(starClickListener);
                star5.setOnClickListener(starClickListener);

                title.setText("Rate Us");
                content.setText("Tell others what you think about this app");
                ok.setText("Continue");
                // This call replaces the previous text, so the button reads "?/5" on one line and
                // "Continue" below it.
                ok.setText("?" + "/5" + "\n" + "Continue");
                ok.setOnClickListener(new RatingSubmitListener(4, this, "Thanks for the feedback", dialog, title, content, stars,
                        stop, google, image, "Please take a moment and rate us on Google Play", ok, "click here", later, "Cancel"));
                // ok starts disabled; RatingSubmitListener is built with 4, this activity, the
                // dialog, most of the dialog's views and the strings listed.
                ok.setEnabled(false);
                later.setText("Ask me later");
                later.setOnClickListener(new RatingLaterListener(dialog));
                stop.setText("Never ask again");
                stop.setOnClickListener(new RatingNeverAskListener(this, dialog));
                // The later button's label ends as "Cancel", replacing "Ask me later", and the
                // never-ask button is hidden even though its listener is set.
                later.setText("Cancel");
                stop.setVisibility(View.GONE);

                dialog.show();
            } else {
                // Below the threshold only the incremented count is saved.
                AppSession.preferences.edit().putInt("rateCounter", rateCounter).commit();
            }
        }
    }

    @Override
    public void onColorSelected(int dialogId, int colorValue) {
        // The color is saved first and read back for the preview, so the preview shows exactly the
        // stored value before the running panel is refreshed.
        AppSession.preferences.edit().putInt("GColor",colorValue).commit();
        ColorPreview.applyColor(colorImage,AppSession.preferences.getInt("GColor", ContextCompat.getColor(this,R.color.colorPrimaryDark)));
        refreshNavigationBar();
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request code, including 1234 from the overlay-permission screen. The switch
        // is synced to the permission state, then the service is started and bound whatever that
        // state is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if(Settings.canDrawOverlays(this))
            {
                // With permission granted, the switch takes the value saved by the click handlers
                // ("isNavbarEnabled", default on).
                enableGestureSwitch.setChecked(AppSession.preferences.getBoolean("isNavbarEnabled", true));
            }
            else
            {
                enableGestureSwitch.setChecked(false);
            }
        }
        startService(new Intent(this,NavigationBarService.class));
        bindNavigationService();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Only the binding is released, so a started service keeps running after the activity is
        // gone; clearing currentActivity leaves AppSession without a reference to this destroyed
        // activity.
        super.onDestroy();
        unbindNavigationService();
        AppSession.currentActivity=null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The three known items are consumed by returning true; any other id goes to the default
        // handling.
        int id = item.getItemId();
        if (id == R.id.menuItem_moreapps) {
            IntentHelper.showMoreApps(this);
            return true;
        }
        if (id == R.id.menuItemSuggestion) {
            IntentHelper.sendSuggestion(this);
            return true;
        }
        if (id == R.id.menuItem_RateUs) {
            IntentHelper.rateApp(getPackageName(), this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {


        // Only the in-memory fields change while dragging; nothing is saved or sent to the service
        // until onStopTrackingTouch. fromUser is not checked, so a progress change made from code
        // also updates the field.
        switch (seekBar.getId())
        {
            case R.id.seekBarPanelSize:
                panelWidth=progressValue;
                break;

            case R.id.seekBarIconSize:
                iconSize=progressValue;
                break;

            case R.id.seekBarTransparency:
                transparency=progressValue;
                break;

            case R.id.seekBarThickness:
                panelHeight=progressValue;
                break;

        }
    }

    @Override
    public void onResume() {
        // The refresh runs before super.onResume. On the first resume after onCreate it normally
        // does nothing, because onServiceConnected is delivered later on the main thread.
        refreshNavigationBar();
        super.onResume();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {



        // When a drag ends, only the bar that moved is saved under its key (Gwidth, iconSize,
        // Gtransparency or Gheight), and then the panel is refreshed once.
        switch (seekBar.getId())
        {
            case R.id.seekBarPanelSize:

                AppSession.preferences.edit().putInt("Gwidth", panelWidth).commit();
                break;

            case R.id.seekBarIconSize:

                AppSession.preferences.edit().putInt("iconSize", iconSize).commit();
                break;

            case R.id.seekBarTransparency:

                AppSession.preferences.edit().putInt("Gtransparency",transparency).commit();
                break;

            case R.id.seekBarThickness:

                AppSession.preferences.edit().putInt("Gheight",panelHeight).commit();
                break;

            default:
                // An unknown bar returns early so no refresh is sent.
                return;

        }

        refreshNavigationBar();
    }

    /**
     * Static entry point that forwards to the instance method for code holding an activity
     * reference.
     */
    public static void refreshNavigationBarOf(MainDrawerActivity activity) {
        activity.refreshNavigationBar();
    }

    public final void refreshNavigationBar()
    {
        // Calls made before the binder arrives or after a disconnect are dropped, not queued.
        if (navigationService !=null) {

            navigationService.refreshPanel();
        }
    }

    public void bindNavigationService(){

        Intent intent=new Intent(this,NavigationBarService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. isBound is set right away,
        // before onServiceConnected, so unbindNavigationService can release a binding that has not
        // connected yet.
        bindService(intent,serviceConnection,Context.BIND_AUTO_CREATE);
        isBound=true;

    }

    public void unbindNavigationService(){

        if(isBound)
        {
            unbindService(serviceConnection);
            isBound=false;
        }
    }

    public void enableNavigationBar(){

        // Without overlay permission on API 23 and later, the switch is turned off and a dialog
        // offers the system permission screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {

            enableGestureSwitch.setChecked(false);

            android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
            alertDialog.setTitle(getString(R.string.app_name));
            alertDialog.setMessage("App need overlay permission to show floating volume control. please allow ?");
            alertDialog.setIcon(R.mipmap.ic_launcher);
            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Opens the overlay permission page for this package; request code 1234
                        // brings the user back through onActivityResult.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 1234);
                    }
                }
            });


            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining leaves the switch off; the saved "isNavbarEnabled" value is not
                    // changed here.
                    enableGestureSwitch.setChecked(false);

                }
            });
            alertDialog.show();
        }else{
            // With permission available, the switch shows the saved value, which both click
            // handlers write before calling this method.
            enableGestureSwitch.setChecked(AppSession.preferences.getBoolean("isNavbarEnabled", true));
        }

        // Reached on both paths, so the service is started and bound even while the permission
        // dialog is showing.
        startService(new Intent(this,NavigationBarService.class));
        bindNavigationService();
    }

    public void showDurationDialog(){
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Duration in seconds");
        View promptView = LayoutInflater.from(this).inflate(R.layout.duration_dialog, null, false);
        final EditText txtInput=promptView.findViewById(R.id.txtInput);
        // The field starts with the stored duration, or 5 seconds when none is saved.
        txtInput.setText(""+ AppSession.preferences.getInt("PanelDurationSeconds", 5));
        txtInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                // Asks the dialog window to keep the soft keyboard visible once the field gains
                // focus.
                if (hasFocus) {
                    alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        alertDialog.setView(promptView);

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.txt_Ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Empty input closes the dialog without saving or refreshing.
                        if(txtInput.getText().length()>0){

                            int durationSeconds;
                            // Six characters is the longest text parsed, so Integer.valueOf cannot
                            // overflow an int. Anything longer is stored as 100000 without being
                            // parsed, e.g. "1234567" becomes 100000.
                            if(txtInput.getText().length()>6)
                            {
                                durationSeconds=100000;
                            }else{
                                durationSeconds=Integer.valueOf(txtInput.getText().toString());
                            }
                            // Values below 1, such as 0, become 1, the smallest stored duration.
                            if(durationSeconds<1)
                            {
                                durationSeconds=1;
                            }

                            // Values above 100000 are stored as 100000
                            if(durationSeconds>100000)
                            {
                                durationSeconds=100000;
                            }
                            AppSession.preferences.edit().putInt("PanelDurationSeconds",durationSeconds).commit();

                            // The running panel is refreshed only after the new duration has been
                            // saved.
                            refreshNavigationBar();
                        }

                    }
                });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.txt_Cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });

        // Back cannot dismiss the dialog, so OK or Cancel must be used.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

}
