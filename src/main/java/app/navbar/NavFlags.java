/*
 * Two shared, mutable static ints; each is 0 until something assigns it.
 */
package app.navbar;

public class NavFlags {
    public static int backAction;
    public static int defaultInactiveStyle;
}
