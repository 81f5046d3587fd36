/*
 * Pager listener for HomeFragment; only page selection is handled.
 */
package app.navbar;

import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

public class NavPageListener implements ViewPager.OnPageChangeListener {

    public final HomeFragment fragment;
    public NavPageListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // Moving to another page unchecks the menu item HomeFragment last recorded, if any; the
        // field is not cleared, so it stays set.
        MenuItem item = fragment.selectedMenuItem;
        if (item != null){
            item.setChecked(false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
