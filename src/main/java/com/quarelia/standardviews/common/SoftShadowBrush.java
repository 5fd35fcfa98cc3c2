/*
 * Configures RegularPolygonShape with the arguments 4 and 0.3f and adds nothing else.
 */
package com.quarelia.standardviews.common;

public class SoftShadowBrush extends RegularPolygonShape {
    public SoftShadowBrush() {
        super(4, 0.3f);
    }
}
