package app.navbar.ui;

import java.util.Comparator;

/**
 * Orders sections by ascending position; the adapter argument is not used.
 */
public class SectionComparator implements Comparator<SectionedGridAdapter.Section> {
    public SectionComparator(SectionedGridAdapter sectionedGridAdapter) {
    }

    @Override
    public int compare(SectionedGridAdapter.Section section, SectionedGridAdapter.Section section2) {
        int i = section.position;
        int i2 = section2.position;
        if (i == i2) {
            return 0;
        }
        return i < i2 ? -1 : 1;
    }
}
