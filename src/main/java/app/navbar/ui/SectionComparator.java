/*
 * Orders sections by ascending position; equal positions compare as 0.
 */
package app.navbar.ui;

import java.util.Comparator;

public class SectionComparator implements Comparator<SectionedGridAdapter.Section> {
    public SectionComparator(SectionedGridAdapter sectionedGridAdapter) {
    }

    @Override
    public int compare(SectionedGridAdapter.Section section, SectionedGridAdapter.Section section2) {
        int position = section.position;
        int otherPosition = section2.position;
        if (position == otherPosition) {
            return 0;
        }
        // Comparing instead of subtracting avoids int overflow on far-apart positions.
        return position < otherPosition ? -1 : 1;
    }
}
