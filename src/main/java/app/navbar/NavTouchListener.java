/*
 * Routes every touch on a view to the service's shared gesture detector. The detector's result
 * decides whether the touch is consumed, so unrecognised touches pass on to the view.
 */
package app.navbar;

import android.view.MotionEvent;
import android.view.View;

import com.draletro.simplenavbar.NavigationBarService;

public class NavTouchListener implements View.OnTouchListener {
    public final NavigationBarService service;
    public NavTouchListener(NavigationBarService service) {
        this.service = service;
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return service.gestureDetector.onTouchEvent(motionEvent);
    }
}
