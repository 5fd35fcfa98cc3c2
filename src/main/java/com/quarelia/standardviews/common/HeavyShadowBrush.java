/*
 * Configures RegularPolygonShape with the arguments 5 and 0.4f and adds nothing else.
 */
package com.quarelia.standardviews.common;

public class HeavyShadowBrush extends RegularPolygonShape {
    public HeavyShadowBrush() {
        super(5, 0.4f);
    }
}
