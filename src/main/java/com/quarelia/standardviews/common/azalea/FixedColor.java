/*
 * Wraps one non-null AWT Color as a ColorSource that returns it unchanged, with shared white,
 * black and gray instances created once when the class loads.
 */
package com.quarelia.standardviews.common.azalea;

import java.awt.Color;

public final class FixedColor implements ColorSource
{
    public static final FixedColor WHITE;
    public static final FixedColor BLACK;
    public static final FixedColor GRAY;
    public final Color color;
    
    public FixedColor(final Color color) {
        // Rejecting null here means getColor can never return null.
        if (color == null) {
            throw new NullPointerException();
        }
        this.color = color;
    }
    
    @Override
    public Color getColor() {
        return this.color;
    }
    
    static {
        WHITE = new FixedColor(Color.WHITE);
        BLACK = new FixedColor(Color.BLACK);
        GRAY = new FixedColor(Color.GRAY);
    }
}
