/*
 * Strategy that picks where a shape goes inside a clickable area. Two shared instances are kept,
 * and only the default one can be reassigned.
 */
package com.quarelia.standardviews;

import java.awt.Point;
import java.awt.Shape;
import java.util.Random;

public abstract class Placement {
	public static Placement defaultPlacement = new CenterJitterPlacement();
	public static final Placement randomPlacement = new RandomPlacement();
	public abstract Point place(ClickableArea area, ShapeLayout shapeLayout, int count, int total, Shape shape, Random rnd);
}
