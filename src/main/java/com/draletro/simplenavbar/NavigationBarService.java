/*
 * Shows a floating overlay panel of buttons on one screen edge and switches it between two states.
 * When expanded, the button list is visible; when collapsed, the card slides partly off the edge
 * and a fling strip takes the list's place. onStartCommand checks the overlay permission, sets the
 * auto-collapse delay and rebuilds the panel through removePanelView and createPanel, which sizes,
 * aligns and adds the view and then calls expandPanel. The end of the show animation sets
 * isExpanded and posts a timer on handler that calls collapsePanel through hideFromTimer, and the
 * collapse animation's end clears isExpanded again; onFling cancels the timer and toggles between
 * the two states.
 */
package com.draletro.simplenavbar;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.navbar.NavFlags;
import app.navbar.NavFlingListener;
import app.navbar.NavTouchListener;
import app.navbar.NotificationHelper;
import app.navbar.ui.NavButtonAdapter;
import app.navbar.data.NavItem;

public class NavigationBarService extends Service implements GestureDetector.OnGestureListener {

    public RecyclerView recyclerView;
    public CardView cardView;
    public View panelView;
    public GestureDetector gestureDetector;
    public GridLayoutManager layoutManager;
    /**
     * True only once the show animation has finished, and false again once the collapse animation
     * ends; onFling reads it to choose which way to toggle.
     */
    public boolean isExpanded = false;
    /**
     * Current collapse animation; expandPanel detaches its listener before cancelling it.
     */
    public Animation hideAnimation;
    public NavButtonAdapter adapter;
    public static NavigationBarService instance;
    public Animation showAnimation;

    /**
     * Pending auto-collapse task; each finished expansion removes the previous one from handler
     * before posting a new one, so at most one is queued.
     */
    public Runnable hideRunnable;
    public int hideDelayMs = 7500; // delay before the expanded panel collapses again
    public WindowManager windowManager;
    /**
     * Returned from onBind so clients in the same process can reach this service through
     * getService.
     */
    public final IBinder binder = new LocalBinder();
    /**
     * Strip shown in place of the button list while the panel is collapsed; createPanel gives it
     * the list's size.
     */
    public LinearLayout flingView;
    /**
     * Constructed together with the service, so it posts to the main thread's looper, where the
     * view changes made by the posted tasks must run.
     */
    public Handler handler = new Handler();

    /**
     * Local binder whose getService returns the enclosing service object itself.
     */
    public class LocalBinder extends Binder {
        public NavigationBarService getService() {
            return NavigationBarService.this;
        }
    }

    /**
     * Builds and shows the panel from preferences, then plays the expand animation. It must follow
     * removePanelView, because each call adds a new view and keeps a reference only to the newest
     * one.
     */
    public void createPanel() {
        try {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

            // The defaults of 500 by 100 pixels describe the panel as laid along the bottom edge.
            int Gwidth = AppSession.preferences.getInt("Gwidth", 500);
            int Gheight = AppSession.preferences.getInt("Gheight", 100);

            // alignment 0-2: bottom edge, 3-5: left edge, 6-8: right edge
            switch (AppSession.preferences.getInt("Galignement", 7)) {
                case 0:
                case 1:
                case 2:
                    Gwidth = AppSession.preferences.getInt("Gwidth", 500);
                    Gheight = AppSession.preferences.getInt("Gheight", 100);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    // Side edges swap the two values so the long side runs vertically: with the
                    // defaults, alignment 7 gives a window 100 wide and 500 tall.
                    Gheight = AppSession.preferences.getInt("Gwidth", 500);
                    Gwidth = AppSession.preferences.getInt("Gheight", 100);
                    break;
            }

            // Below Android O the overlay uses the older system window type; from O on, app
            // overlays have to use TYPE_APPLICATION_OVERLAY.
            int windowType = Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_SYSTEM_ERROR : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

            // Not focusable and not touch-modal, so keys stay with the app underneath and touches
            // outside the panel pass through to it; WATCH_OUTSIDE_TOUCH still reports those
            // outside touches to the panel as ACTION_OUTSIDE.
            WindowManager.LayoutParams windowLayoutParams = new WindowManager.LayoutParams(Gwidth, Gheight, windowType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                    PixelFormat.TRANSLUCENT);

            // Fallback gravity for an alignment value outside 0 to 8, which the switch below
            // leaves unchanged.
            windowLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            // Inflated with no parent because the window manager becomes its parent in addView.
            panelView = layoutInflater.inflate(R.layout.bottom_gesture_floating, null);
            flingView = panelView.findViewById(R.id.viewFling);
            // The strip starts hidden since expandPanel runs right after the view is added.
            flingView.setVisibility(View.GONE);
            panelView.setOnTouchListener(new NavTouchListener(this));
            cardView = panelView.findViewById(R.id.viewTop);
            recyclerView = panelView.findViewById(R.id.listviewButtons);
            recyclerView.setOnFlingListener(new NavFlingListener(this));
            adapter = new NavButtonAdapter(NavItem.getAll(getApplicationContext()), R.layout.button_item, getApplicationContext());

            // The list takes the swapped size, and the fling strip gets the very same LayoutParams
            // object, so both match the window size.
            ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
            lp.height = Gheight;
            lp.width = Gwidth;
            recyclerView.setLayoutParams(lp);
            recyclerView.setAdapter(adapter);
            flingView.setLayoutParams(lp);

            // This must agree with the swap above: bottom alignments 0-2 use a horizontal grid,
            // side alignments 3-8 a vertical one.
            switch (AppSession.preferences.getInt("Galignement", 7)) {
                case 0:
                    windowLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    this.layoutManager = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false);
                    break;
                case 1:
                    windowLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    this.layoutManager = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false);
                    break;
                case 2:
                    windowLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    this.layoutManager = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false);
                    break;
                case 3:
                    windowLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                    this.layoutManager = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);
                    break;
                case 4:
                    windowLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                    this.layoutManager = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);
                    break;
                case 5:
                    windowLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    this.layoutManager = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);
                    break;
                case 6:
                    windowLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                    this.layoutManager = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);
                    break;
                case 7:
                    windowLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                    this.layoutManager = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);
                    break;
                case 8:
                    windowLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    this.layoutManager = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);
                    break;
            }

            // For an alignment outside 0 to 8 the switch sets no manager, so the one from an
            // earlier build, or null on the first build, is used.
            recyclerView.setLayoutManager(this.layoutManager);
            // The card colour comes from the GColor preference, falling back to the
            // colorPrimaryDark resource.
            cardView.setCardBackgroundColor(AppSession.preferences.getInt("GColor", getResources().getColor(R.color.colorPrimaryDark)));
            // Transparency is stored as a percentage: 100 gives alpha 1.0, and 40 gives 0.4.
            cardView.setAlpha((float) AppSession.preferences.getInt("Gtransparency", 100) / 100.0f);

            // The catch below swallows a failure here or in any earlier step, so nothing is
            // reported and the panel stays as far as it got.
            windowManager.addView(panelView, windowLayoutParams);
            expandPanel();
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the button list and hides the fling strip. When animateOnPanel is on, it also slides
     * the card in from its edge and, once that ends, marks the panel expanded and arms the
     * auto-collapse timer. With animations off, neither isExpanded nor the timer is touched.
     */
    public final void expandPanel() {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (flingView != null) {
            flingView.setVisibility(View.GONE);
        }
        if (AppSession.preferences.getBoolean("animateOnPanel", true)) {
            // Both running animations are cancelled first; the collapse loses its listener, so
            // its onAnimationEnd cannot hide the list or flip isExpanded back.
            if (showAnimation != null) {
                showAnimation.cancel();
            }
            if (hideAnimation != null) {
                hideAnimation.setAnimationListener(null);
                hideAnimation.cancel();
            }
            // Drops any leftover animation on the card, including the offset that a collapse keeps
            // through fillAfter.
            this.cardView.setAnimation(null);
            // bottom_in stays in use for an alignment value outside 0 to 8.
            this.showAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_in);
            switch (AppSession.preferences.getInt("Galignement", 7)) {
                case 0:
                case 1:
                case 2:
                    this.showAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_in);
                    break;
                case 3:
                case 4:
                case 5:
                    this.showAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_in);
                    break;
                case 6:
                case 7:
                case 8:
                    this.showAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_in);
                    break;
            }

            // 200 ms overrides whatever duration the animation resource sets.
            this.showAnimation.setDuration(200);
            this.cardView.startAnimation(this.showAnimation);
            // The listener is attached right after startAnimation, but the animation only begins
            // on the next drawn frame, so its callbacks still fire.
            this.showAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                // The auto-collapse timer starts only after the show animation finishes, so
                // hideDelayMs counts from full expansion; a timer left from an earlier expansion
                // is dropped.
                public void onAnimationEnd(Animation animation) {
                    isExpanded = true;
                    handler.removeCallbacks(hideRunnable);
                    hideRunnable = new Runnable() {
                        @Override
                        public void run() {
                            hideFromTimer(NavigationBarService.this);
                        }
                    };
                    // With the default PanelDurationSeconds of 5, this collapses the panel 5000 ms
                    // after the slide-in ends.
                    handler.postDelayed(hideRunnable, hideDelayMs);
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Slides the card partly off its edge and, when that ends, hides the list, shows the fling
     * strip and clears isExpanded. It does nothing unless animateOnPanel is on, and the inactive
     * style picks how far the card moves.
     */
    public final void collapsePanel() {
        if (AppSession.preferences.getBoolean("animateOnPanel", true)) {
            if (showAnimation != null) {
                showAnimation.cancel();
            }
            if (hideAnimation != null) {
                hideAnimation.cancel();
            }
            // Cancelling both animations and clearing the card makes the new slide start from the
            // card's unshifted position.
            this.cardView.setAnimation(null);
            // bottom_out stays in use for a style the inner switches do not list or for an
            // alignment outside 0 to 8.
            this.hideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_out);
            int inActiveStyle = AppSession.preferences.getInt("GInActiveStyle", NavFlags.defaultInactiveStyle);
            // Style 5 stops here: the running animations are cancelled, but the card is not moved
            // and isExpanded keeps its value.
            if (inActiveStyle == 5) {
                return;
            }
            // Offsets are in pixels: bottom panels move down (positive Y), left panels move left
            // (negative X) and right panels move right (positive X). Styles 0 to 4 map to 50, 75,
            // 25, 90 and 95 px, so style 3 on the right edge shifts the card 90 px to the right.
            switch (AppSession.preferences.getInt("Galignement", 7)) {
                case 0:
                case 1:
                case 2:
                    switch (inActiveStyle) {
                        case 0:
                            this.hideAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 50.0f);
                            break;
                        case 1:
                            this.hideAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 75.0f);
                            break;
                        case 2:
                            this.hideAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 25.0f);
                            break;
                        case 3:
                            this.hideAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 90.0f);
                            break;
                        case 4:
                            this.hideAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 95.0f);
                            break;
                        default:
                            break;
                    }
                    break;
                case 3:
                case 4:
                case 5:
                    switch (inActiveStyle) {
                        case 0:
                            this.hideAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, -50.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
                            break;
                        case 1:
                            this.hideAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, -75.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
                            break;
                        case 2:
                            this.hideAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, -25.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
                            break;
                        case 3:
                            this.hideAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, -90.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
                            break;
                        case 4:
                            this.hideAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, -95.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
                            break;
                        default:
                            break;
                    }
                    break;
                case 6:
                case 7:
                case 8:
                    switch (inActiveStyle) {
                        case 0:
                            this.hideAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 50.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
                            break;
                        case 1:
                            this.hideAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 75.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
                            break;
                        case 2:
                            this.hideAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 25.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
                            break;
                        case 3:
                            this.hideAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 90.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
                            break;
                        case 4:
                            this.hideAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 95.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
                            break;
                        default:
                            break;
                    }
                    break;
            }

            // The collapsed state applies only when the slide ends, so isExpanded stays true
            // during the 180 ms slide.
            this.hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (recyclerView != null) {
                        recyclerView.setVisibility(View.GONE);
                    }
                    if (flingView != null) {
                        flingView.setVisibility(View.VISIBLE);
                    }
                    isExpanded = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            this.hideAnimation.setInterpolator(new DecelerateInterpolator());
            this.hideAnimation.setDuration(180);
            // fillAfter holds the card at its end offset, so it stays partly hidden while
            // collapsed.
            this.hideAnimation.setFillAfter(true);
            this.cardView.startAnimation(this.hideAnimation);
        }
    }

    /**
     * Static entry used by the auto-collapse runnable; it forwards to collapsePanel on the given
     * service.
     */
    public static void hideFromTimer(NavigationBarService service) {
        service.collapsePanel();
    }

    /**
     * Stops the service on request; onDestroy then removes the overlay and pending tasks.
     */
    public void stopSelfNow() {
        stopSelf();
    }



    /**
     * Detaches the overlay if one was created. removeView throws when the view is not attached,
     * and that is swallowed so this can run before every rebuild.
     */
    public final void removePanelView() {
        try {
            if (panelView != null && windowManager != null)
                windowManager.removeView(panelView);
        } catch (Exception e) {
        }
    }

    /**
     * Reapplies preferences by tearing down the overlay and, when the navbar is enabled, building
     * it again with the new settings.
     */
    public void refreshPanel(){
        // The preference is stored in seconds; the default of 5 gives a 5000 ms hide delay.
        hideDelayMs = AppSession.preferences.getInt("PanelDurationSeconds", 5) * 1000;
        removePanelView();
        if (AppSession.preferences.getBoolean("isNavbarEnabled", true)) {
            createPanel();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service itself is the listener, so flings seen by this detector reach onFling below.
        gestureDetector = new GestureDetector(this);
        // Static handle to the latest instance; onDestroy clears it.
        instance = this;
    }

    @Override
    public void onDestroy() {
        // Removing the view and every pending handler task keeps a queued auto-collapse from
        // running after the service is gone.
        super.onDestroy();
        removePanelView();
        handler.removeCallbacksAndMessages(null);
        instance = null;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        // Clearing every pending task stops the old auto-collapse countdown; after an expand, a
        // new one starts when the show animation ends.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (isExpanded) collapsePanel();
        else expandPanel();
        // Returning false leaves the event unconsumed.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // Run as a foreground service on Android O and later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A service launched with startForegroundService, as ServiceReceiver does on O and
            // later, has to call startForeground soon after it starts; 338934 is the notification
            // id.
            this.startForeground(338934, NotificationHelper.buildNotification(getApplicationContext()));
        }

        // A start that carries action_preview_only uses a short 2000 ms delay; otherwise the
        // stored seconds are multiplied by 1000, so 5 becomes 5000 ms.
        hideDelayMs = (intent != null && intent.getExtras() != null && intent.getExtras().getBoolean("action_preview_only", false)) ? 2000 : AppSession.preferences.getInt("PanelDurationSeconds", 5) * 1000;

        boolean canDrawOverlays = false;

        // Overlay permission is a runtime setting only from Android M; on older versions
        // canDrawOverlays stays false but is never checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canDrawOverlays = Settings.canDrawOverlays(getApplicationContext());
        }
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (!canDrawOverlays)) {

            try {
                Toast.makeText(getApplicationContext(), getString(R.string.txt_floatingPermission), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                // If showing the toast fails, any existing overlay is still torn down before the
                // service stops.
                removePanelView();
            }
            stopSelf();
            // START_NOT_STICKY keeps the system from restarting a service that cannot draw its
            // overlay.
            return START_NOT_STICKY;
        } else {
            boolean enabled = AppSession.preferences.getBoolean("isNavbarEnabled", true);
            // The old overlay is removed first, so a repeated start replaces the panel rather than
            // adding another.
            removePanelView();
            if (enabled) {
                createPanel();
            } else {
                // With the navbar disabled, the service stops itself after removing the overlay.
                stopSelf();
            }
        }
        // START_STICKY asks the system to recreate the service if its process is killed while it
        // is started.
        return START_STICKY;
    }

}
