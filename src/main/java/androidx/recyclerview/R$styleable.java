/*
 * Holds styleable resource arrays and the indices into them for reading XML attributes. Each int
 * array lists attribute IDs in a fixed order. Each RecyclerView_ constant is a position in the
 * RecyclerView array, so a TypedArray obtained with that array is read at those positions.
 */
package androidx.recyclerview;

public abstract class R$styleable {
    /**
     * Indices start at 0 for android_orientation and run up to 11 for stackFromEnd, so there are
     * twelve, matching the twelve entries of the RecyclerView array.
     */
    public static int RecyclerView_android_clipToPadding = 1;
    public static int RecyclerView_android_descendantFocusability = 2;
    public static int RecyclerView_android_orientation = 0;
    public static int RecyclerView_fastScrollEnabled = 3;
    public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
    public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
    public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
    public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
    public static int RecyclerView_layoutManager = 8;
    public static int RecyclerView_reverseLayout = 9;
    public static int RecyclerView_spanCount = 10;
    public static int RecyclerView_stackFromEnd = 11;
    public static int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968623, 2130968971};
    public static int[] FontFamily = {2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911};
    public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968903, 2130968912, 2130968913, 2130968914, 2130969364};
    public static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static int[] GradientColorItem = {16843173, 16844052};
    /**
     * Entry order must stay in step with the RecyclerView_ indices above; for example, index 8
     * (layoutManager) reads the ninth entry.
     */
    public static int[] RecyclerView = {16842948, 16842987, 16842993, 2130968877, 2130968878, 2130968879, 2130968880, 2130968881, 2130968977, 2130969187, 2130969218, 2130969229};
}
