/*
 * On a fling over the bar's list, cancels the service's queued handler tasks and toggles the
 * panel: it expands the panel if collapsed and otherwise hides it.
 */
package app.navbar;

import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import com.draletro.simplenavbar.NavigationBarService;

public class NavFlingListener extends RecyclerView.OnFlingListener {
    public final NavigationBarService service;

    public NavFlingListener(NavigationBarService service) {
        this.service = service;
    }

    @Override
    public boolean onFling(int dx, int dy) {
        Handler handler = service.handler;
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }

        if (!service.isExpanded){
            service.expandPanel();
        } else {
            NavigationBarService.hideFromTimer(service);
        }
        // Returning false leaves the fling unconsumed, so the list still scrolls.
        return false;
    }

}
