/*
 * Holds the dimension resource IDs used to size and place the RecyclerView fast scroller.
 */
package androidx.recyclerview;

public abstract class R$dimen {
    public static int fastscroll_default_thickness = 2131165338;
    public static int fastscroll_margin = 2131165339;
    public static int fastscroll_minimum_range = 2131165340;
}
