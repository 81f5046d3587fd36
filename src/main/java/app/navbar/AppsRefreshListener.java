/*
 * Reloads the app list on a pull-to-refresh by building a new AppLoadTask inner to the given
 * fragment and running it with no arguments.
 */
package app.navbar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class AppsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final AppPickerFragment fragment;

    public AppsRefreshListener(AppPickerFragment appPickerFragment) {
        this.fragment = appPickerFragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.new AppLoadTask().execute(new Void[0]);
    }
}
