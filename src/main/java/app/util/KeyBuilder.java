package app.util;

import app.navbar.ui.LabelEntry;

import java.util.ArrayList;

public class KeyBuilder {

    /** Appends one entry for the drawable, so its position in the list is its icon index. */
    public static void addEntry(int drawableRes, ArrayList<LabelEntry> list) {
        list.add(new LabelEntry(drawableRes));
    }
}
