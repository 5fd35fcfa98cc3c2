/*
 * Maps each PaintPass ordinal to a case number, where PANE_GRID gets 1 and every other constant
 * gets 0.
 */
package com.quarelia.standardviews.common.azalea;

class LayoutSwitchMap
{
    static final int[] layoutOrdinalMap;
    
    static {
        layoutOrdinalMap = new int[PaintPass.values().length];
        try {
        	LayoutSwitchMap.layoutOrdinalMap[PaintPass.PANE_GRID.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
    }
}
