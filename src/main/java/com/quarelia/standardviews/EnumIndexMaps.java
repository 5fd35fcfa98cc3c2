/*
 * Builds lookup tables that turn each enum constant's ordinal into a small case number (1, 2, 3)
 * for switch statements, where an entry left at 0 matches no case; all three tables are filled
 * once when the class initializes.
 */
package com.quarelia.standardviews;

import com.quarelia.GeometryType;
import com.quarelia.MarkType;

/** Ordinal lookup tables used when switching over {@link SelectionKind} and {@link MarkType}. */
class EnumIndexMaps {

    static final int[] markTypeIndex;
    static final int[] kindIndex = new int[SelectionKind.values().length];
    static final int[] shapeIndex = new int[GeometryType.values().length];

    static {
        try {
            // Each lookup in its own try swallows NoSuchFieldError when a constant is absent at
            // run time, so that entry stays 0 and class initialization still completes; the
            // shapeIndex lines have no such guard.
            kindIndex[SelectionKind.AREA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            kindIndex[SelectionKind.DATA.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        shapeIndex[GeometryType.AREA.ordinal()] = 1;
        shapeIndex[GeometryType.LINE.ordinal()] = 2;
        shapeIndex[GeometryType.POINT.ordinal()] = 3;
        markTypeIndex = new int[MarkType.values().length];
        try {
            markTypeIndex[MarkType.AREA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            markTypeIndex[MarkType.LINE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            markTypeIndex[MarkType.POINT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }

}
