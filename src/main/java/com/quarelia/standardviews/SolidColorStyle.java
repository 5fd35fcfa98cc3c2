/*
 * Colour style that returns its one fixed colour for every row set and ignores the set it is
 * given.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.ColorStyle;
import com.quarelia.util.IntSet;

import java.awt.Color;

public class SolidColorStyle extends ColorStyle {
    public SolidColorStyle(Color color) {
        super(color);
    }

    @Override
    public Color load(IntSet intSet) {
        return getColor();
    }
}
