package com.quarelia.standardviews;

import java.awt.Rectangle;
import java.util.Comparator;

/**
 * Base for layouts that place their members in sorted order.
 */
public abstract class SortedTileLayout extends AbstractTileLayout {

    /**
     * Constructor.
     */
    protected SortedTileLayout(DataSetPanel panel,TileNode owner,StandardView format,StandardView[] members,Rectangle bounds,float fontScale) {
        super(panel,owner,format,members,bounds,fontScale);
    }

    /**
     * Sorts the members and places them.
     */
    @Override
    protected final void computeLayout() {
        StandardView[] sorted = sortedCopy(members,sizeComparator);
        for (int i=0; i<sorted.length; ++i) {
            // Reapply each member's current scale.
            sorted[i].setScale(sorted[i].getScale());
        }
        placeItems(bounds,sorted);
    }

    /**
     * Places the sorted members within the given bounds.
     */
    protected abstract void placeItems(Rectangle r,StandardView[] sorted);

    protected float weightOf(StandardView a) {
        return a.getRotation();
    }

    public static final int padding = 4;

    private final Comparator sizeComparator = new FloatValueComparator2(this);

}
