/*
 * Builds a static lookup from PaintPass ordinals to the case numbers 1 to 5, so a switch can use
 * fixed integers; any ordinal not assigned keeps the default value 0.
 */
package com.quarelia.standardviews.common.azalea;

class ElementKindMap {

    // Maps PaintPass ordinals to switch case indices
    static final int ordinalMap[] = new int[PaintPass.values().length];
    
    static {
        // Each assignment has its own guard, so a constant absent from PaintPass at runtime leaves
        // only its own slot at 0 and does not stop the class from initializing.
        try {
            ordinalMap[PaintPass.BRUSHED_OUT_ELEMENTS.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {}
        try {
        ordinalMap[PaintPass.ELEMENTS.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {}
        try {
        ordinalMap[PaintPass.SELECTED_ELEMENTS.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {}
        try {
        ordinalMap[PaintPass.HIGHIGHTED_ELEMENTS.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {}
        try {
        ordinalMap[PaintPass.MOUSEOVER_ELEMENTS.ordinal()] = 5;
        } catch (NoSuchFieldError ex) {}
    }
}
