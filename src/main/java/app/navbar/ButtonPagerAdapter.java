package app.navbar;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class ButtonPagerAdapter extends a.k.a.r {

    public final List<Fragment> fragments = new ArrayList<>();

    public ButtonPagerAdapter(a.k.a.j fragmentManager) {
        super(fragmentManager);
    }

    /**
     * The page count always equals the size of fragments.
     */
    @Override
    public int a() {
        return fragments.size();
    }

    @Override
    public CharSequence a(int position) {
        // Titles count from 1, so position 0 is "Button 1".
        return "Button " + (position + 1);
    }
}
