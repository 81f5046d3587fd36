package app.navbar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SecondRefreshListener implements SwipeRefreshLayout.h {
    public final AppPickerFragment fragment;

    public SecondRefreshListener(AppPickerFragment appPickerFragment) {
        this.fragment = appPickerFragment;
    }

    /**
     * Creates a fresh task for every pull-to-refresh rather than reusing one.
     */
    @Override
    public void a() {
        this.fragment.new SecondRefreshTask(null).execute(new Void[0]);
    }
}
