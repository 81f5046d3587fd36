/*
 * Pairs a fixed index with an editable label that starts as an empty string.
 */
package app.navbar.ui;

public class LabelEntry {
    public final int index;
    public String label = "";

    public LabelEntry(int index) {
        this.index = index;
    }
}
