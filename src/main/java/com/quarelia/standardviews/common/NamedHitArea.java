package com.quarelia.standardviews.common;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * A rectangular area of a display, that has a {@link #getName() name} e.g. for tool-tips.
 */
public class NamedHitArea {
    /**
     * Short description to e.g. tell the user which data is shown here.
     */
    private final String name;

    /**
     * The area of the screen occupied by this entity.
     */
    Rectangle bounds;

    public NamedHitArea(String name) {
        this.name = name;
    }

    /**
     * Return short description to e.g. tell the user which data is shown here.
     */
    public String getName() {
        return name;
    }
    
    /**
     * Returns the title of the shape for a tool tip. By default this is same as the name.
     * @return the title that appears on the tool-tip.
     */
    public String getTitle() {
        return name;
    }

    /**
     * Is this point (in view coordinate system) inside the area occupied by this thing?
     * 
     * @param current_point mouse location
     * @return true if the point is inside the area; false if it is outside or no area is set
     */
    public boolean contains(Point current_point) {
        if (bounds == null)
            return false;
        return bounds.contains(current_point);
    }
}
