package com.quarelia.standardviews;

import java.awt.Dimension;

/**
 * Kind of panel layout: preferred and maximum sizes and the views it creates.
 */
public class PanelLayout {
    
    public static final PanelLayout TIGHT = new BoundedSpinner(5, 5, 5, 5, true);
    public static final PanelLayout TIGHT_ALT = new StretchedView(5, 5, 5, 5, true);
    public static final PanelLayout STANDARD_SMALL = new RotatedToggleNode(50, 27, 500, 30, false);
    public static final PanelLayout STANDARD_SMALL_ALT = new FixedBoolOption(50, 27, 500, 30, false);
    public static final PanelLayout WIDE_LARGE = new PassthroughView(50, 80, 500, 150, false);
    public static final PanelLayout TALL = new ToggleNode(50, 250, 500, 380, true);
    public static final PanelLayout TALL_ALT = new ReadOnlyNode(50, 250, 500, 380, true);
    
    private Dimension preferredSize;
    private Dimension maximumSize;
    private boolean fixed;
    
///////////////////////////////////////////////////////////////////////////
// FACTORY METHODS

    public ChartView2 createView(boolean canChangeView) {
        return canChangeView ? createFullView() : createCompactView();
    }

///////////////////////////////////////////////////////////////////////////

    protected PanelLayout(int preferredWidth, int preferredHeight, int maxWidth, int maxHeight, boolean fixed) {
        this.preferredSize = new Dimension(preferredWidth, preferredHeight);
        this.maximumSize = new Dimension(maxWidth, maxHeight);
        this.fixed = fixed;
    }

    public ChartView2 createFullView() {
        return new DividerLineView();
    }
    
    public ChartView2 createCompactView() {
        return new ColumnLayout();
    }

    public boolean isFixed() {
        return fixed;
    }

    public boolean isScrollable() {
        return false;
    }
    
    public boolean isAlwaysVisible(boolean canChangeView) {
        return false;
    }

    public boolean isDirty() {
        return false;
    }
    
    /** Whether the views of this layout draw their axis: the axis is part of what the layout always shows. */
    public boolean showsAxis(boolean canChangeView) {
        return isAlwaysVisible(canChangeView);
    }

    /**
     * Whether the views of this layout mark the average row of a cell: where the cell's items can take the highlight
     * and the layout draws the axis that the mark stands against ({@link #showsAxis}).
     */
    public boolean showsAverage(boolean highlightable) {
        return highlightable && showsAxis(highlightable);
    }

    public boolean isEditable(boolean canChangeView) {
        return isAlwaysVisible(canChangeView) && !isDirty();
    }

    public Dimension getPreferredSize() {
        return preferredSize;
    }

    public Dimension getMaximumSize() {
        return maximumSize;
    }

    private static final String SEPARATOR;
    static {
        // Decodes the separator used by toString
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            chars[i] = (char) (chars[i] ^ (66 ^ (i % 7 == 0 ? 9 : (i % 7 == 1 ? 44 : (i % 7 == 2 ? 15 : (i % 7 == 3 ? 3 : (i % 7 == 4 ? 101 : (i % 7 == 5 ? 121 : 37))))))));
            i++;
        } while (i < chars.length);
        SEPARATOR = new String(chars).intern();
    }
    
    @Override
    public String toString() {
        return getClass().getName() + SEPARATOR + preferredSize.height + "," + fixed;
    }
}
