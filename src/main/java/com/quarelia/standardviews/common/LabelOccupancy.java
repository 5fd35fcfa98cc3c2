package com.quarelia.standardviews.common;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * The places that the labels of a view take, shared with the views drawn under it: a label fitter that is given
 * the occupancy (LabelFitter.setOccupancy) places no label over one that is already in it, and adds each label
 * that it places.
 */
public class LabelOccupancy {

	private final List<Rectangle> taken = new ArrayList<Rectangle>();

	/** Forgets all the places taken (before the labels are placed again). */
	public void reset() {
		taken.clear();
	}

	/** Marks the rectangle (a placed label) as taken. */
	public void add(Rectangle bounds) {
		taken.add(new Rectangle(bounds));
	}

	/** Whether the rectangle overlaps a place that is taken. */
	public boolean intersects(int x, int y, int width, int height) {
		for (Rectangle r : taken) {
			if (r.intersects(x, y, width, height)) {
				return true;
			}
		}
		return false;
	}
}
