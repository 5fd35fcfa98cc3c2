/*
 * Value object for one separator line of a dock layout node: equality rests on the node plus the
 * index, the line only drives painting, and the text form is the node's wrapped reference.
 */
package com.quarelia.pub;

import com.quarelia.DockLayoutNode;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

public class DockSeparator {

    public final DockLayoutNode key;
    public final int index;
    public final Line2D.Double line;
    public static final int KIND_PRIMARY = 1;
    public static final int KIND_SECONDARY = 2;
    public static final int KIND_TERTIARY = 3;
    public static final int KIND_QUATERNARY = 4;

    public DockSeparator(DockLayoutNode key2, int index2, Line2D.Double line2) {
        key = key2;
        index = index2;
        line = line2;
    }

    @Override
    public boolean equals(Object other) {
        DockSeparator that = (DockSeparator) other;
        return key.equals(that.key) && index == that.index;
    }

    /**
     * Draws the stored line with a 3-pixel stroke; that stroke and color stay set on the
     * Graphics2D afterwards.
     */
    public void paintLine(Graphics2D g, Color color) {
        g.setStroke(new BasicStroke(3F));
        g.setColor(color);
        g.draw(line);
    }

    @Override
    public String toString() {
        return String.valueOf(key.wrappedReference);
    }

    /**
     * Maps a mode to a side: modes 1 and 3 give 0, and every other mode, e.g. 2 or 4, gives 1.
     */
    public static int sideFor(int mode) {
        return mode != 1 && mode != 3 ? 1 : 0;
    }

}
