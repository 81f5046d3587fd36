/*
 * Builds the home screen as a tabbed pager with one NavButtonFragment page per stored navigation
 * item, loaded from NavItem.getAll. An optional "pageindex" argument names a NavItem index, which
 * is turned into the pager position to open first. Page changes go to NavPageListener, which
 * unchecks selectedMenuItem.
 */
package app.navbar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.navbar.data.NavItem;

import com.google.android.material.tabs.TabLayout;
import com.draletro.simplenavbar.R;

import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener {

    public List<NavItem> buttons = null;

    public ViewPager viewPager;
    public TabLayout tabLayout;

    public MenuItem selectedMenuItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_fragment,
                container, false);

        buttons = NavItem.getAll(getActivity());

        viewPager  = rootView.findViewById(R.id.viewpager);
        tabLayout  = rootView.findViewById(R.id.tabs);

        viewPager.addOnPageChangeListener(new NavPageListener(this));


        ButtonPagerAdapter adapter = new ButtonPagerAdapter(getActivity().getSupportFragmentManager());
        for (int i = 0; i < buttons.size(); i++) {
            Fragment navFrag = new NavButtonFragment();
            Bundle navFragBundle = new Bundle();
            // Each page receives the item's stored index rather than its position, so
            // NavButtonFragment can load that item directly.
            navFragBundle.putInt("buttonindex", buttons.get(i).index);
            navFrag.setArguments(navFragBundle);
            adapter.fragments.add(navFrag);
        }
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        Bundle arguments = getArguments();
        if (arguments != null){
            // pageindex is matched against item indexes: with items indexed 3, 5, 7 and pageindex
            // 5, the position becomes 1; with no match the pager opens at position 0.
            int pageIndex = arguments.getInt("pageindex", 0);
            int position = 0;
            for (int i = 0; i < buttons.size(); i++) {

                if (pageIndex == buttons.get(i).index){
                    position = i;
                    break;
                }
            }
            viewPager.setCurrentItem(position);
        }

        return rootView;
    }

    /**
     * Nothing is added to the saved state here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }

    }


}
