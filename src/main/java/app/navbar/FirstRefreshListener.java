package app.navbar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class FirstRefreshListener implements SwipeRefreshLayout.h {
    public final AppPickerFragment fragment;

    public FirstRefreshListener(AppPickerFragment appPickerFragment) {
        this.fragment = appPickerFragment;
    }

    /**
     * Creates a fresh task for every pull-to-refresh rather than reusing one.
     */
    @Override
    public void a() {
        this.fragment.new FirstRefreshTask(null).execute(new Void[0]);
    }
}
