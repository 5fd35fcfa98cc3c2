package com.quarelia.pub;

import com.quarelia.DockLayoutNode;
import com.quarelia.util.ValueUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/**
 * One side of a node of a {@link DockLayout}, where a window can be docked: the node, which side
 * (1 top, 2 left, 3 bottom, 4 right) and the line that it takes on screen.
 */
public class DockEdge {

	public final DockLayoutNode key;
	public final int index;
	public final Line2D line;

	public DockEdge(final DockLayoutNode key, final int index, final Line2D line) {
		this.key = key;
		this.index = index;
		this.line = line;
	}

	/**
	 * Returns the orientation of the split that docking at the side makes: 0 (one above the other) for the top
	 * and bottom sides, 1 (side by side) for the left and right sides.
	 */
	public static int sideFor(final int edgeIndex) {
		return (edgeIndex == 1 || edgeIndex == 3) ? 0 : 1;
	}

	public void paintLine(final Graphics2D g, final Color color) {
		g.setColor(color);
		g.draw(line);
	}

	@Override
	public boolean equals(final Object o) {
		if (!(o instanceof DockEdge)) {
			return false;
		}
		final DockEdge other = (DockEdge) o;
		return index == other.index && ValueUtils.equalObjects(key, other.key);
	}

	@Override
	public int hashCode() {
		return (key == null ? 0 : key.hashCode()) * 31 + index;
	}
}
