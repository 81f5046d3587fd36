/*
 * Reloads the shortcut list on a pull-to-refresh by building a new ShortcutLoadTask inner to the
 * given fragment and running it with no arguments.
 */
package app.navbar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class ShortcutsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final AppPickerFragment fragment;

    public ShortcutsRefreshListener(AppPickerFragment appPickerFragment) {
        this.fragment = appPickerFragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.new ShortcutLoadTask().execute(new Void[0]);
    }
}
