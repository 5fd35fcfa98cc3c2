/*
 * Turns pointer movement between two positions into a vertical and a horizontal scroll direction,
 * returned in that order. The movement angle, in degrees clockwise from screen-up, is matched
 * against fixed bands: the straight bands give one axis and the gaps between them give diagonals.
 * Any axis whose scrollbar policy is NEVER is then cleared.
 */
package com.quarelia;

import java.awt.Point;
import java.util.Arrays;
import java.util.List;

import javax.swing.JScrollPane;

/**
 * Helper utility to calculate the valid scroll directions for the scrollable
 * panel, based on the current and previous coordinates of the mouse pointer
 * and also the vertical/horizontal scrollbar policies.
 */
public class ScrollDirectionCalculator {

	public static List<ScrollDirection> directionsFor(ScrollListener scrollListener, Point currentPosition, Point previousPosition) {
		
		// No scrolling without a listener or when both scrollbars are disabled
		if (scrollListener == null || (scrollListener.getVerticalScrollBarPolicy() == JScrollPane.VERTICAL_SCROLLBAR_NEVER
			&& scrollListener.getHorizontalScrollBarPolicy() == JScrollPane.HORIZONTAL_SCROLLBAR_NEVER)) {
			// Both entries are NONE, in the same vertical-then-horizontal order as the normal
			// result.
			return Arrays.asList(ScrollDirection.NONE, ScrollDirection.NONE);
		}
		
		// Example: a move from (0,0) to (10,-10), up and right on screen, gives -45° plus 90° =
		// 45°, which falls in the up-right gap. Identical points give 90° and so HORIZONTAL_RIGHT.
		int angle = (int) Math.ceil(angleDegrees(currentPosition, previousPosition));
		
		ScrollDirection vScrollDirection = ScrollDirection.NONE;
		ScrollDirection hScrollDirection = ScrollDirection.NONE;
				
		// Up wraps through zero, so it needs two ranges.
		if ((angle >= UP_START_ANGLE && angle <= 360) || (angle >= 0 && angle <= UP_RIGHT_START_ANGLE)) {
			vScrollDirection = ScrollDirection.VERTICAL_UP;
		}
		if (angle >= DOWN_START_ANGLE && angle <= DOWN_END_ANGLE) {
			vScrollDirection = ScrollDirection.VERTICAL_DOWN;
		}
		if (angle >= RIGHT_START_ANGLE && angle <= RIGHT_END_ANGLE) {
			hScrollDirection = ScrollDirection.HORIZONTAL_RIGHT;
		}
		if (angle >= LEFT_START_ANGLE && angle <= LEFT_END_ANGLE) {
			hScrollDirection = ScrollDirection.HORIZONTAL_LEFT;
		}
		// Diagonal checks use exclusive bounds, so a band edge such as exactly 30 stays
		// single-axis.
		if (angle > UP_RIGHT_START_ANGLE && angle < 60) {
			vScrollDirection = ScrollDirection.VERTICAL_UP;
			hScrollDirection = ScrollDirection.HORIZONTAL_RIGHT;
		}
		if (angle > RIGHT_END_ANGLE && angle < DOWN_START_ANGLE) {
			vScrollDirection = ScrollDirection.VERTICAL_DOWN;
			hScrollDirection = ScrollDirection.HORIZONTAL_RIGHT;
		}
		if (angle > LEFT_END_ANGLE && angle < UP_START_ANGLE) {
			vScrollDirection = ScrollDirection.VERTICAL_UP;
			hScrollDirection = ScrollDirection.HORIZONTAL_LEFT;
		}
		if (angle > DOWN_END_ANGLE && angle < LEFT_START_ANGLE) {
			vScrollDirection = ScrollDirection.VERTICAL_DOWN;
			hScrollDirection = ScrollDirection.HORIZONTAL_LEFT;
		}

		// Suppress directions whose scrollbar is disabled
		if (scrollListener.getVerticalScrollBarPolicy() == JScrollPane.VERTICAL_SCROLLBAR_NEVER) {
			vScrollDirection = ScrollDirection.NONE;
		}
		if (scrollListener.getHorizontalScrollBarPolicy() == JScrollPane.HORIZONTAL_SCROLLBAR_NEVER) {
			hScrollDirection = ScrollDirection.NONE;
		}

		return Arrays.asList(vScrollDirection, hScrollDirection);
	}
	
	private static double angleDegrees(Point currentPosition, Point previousPosition) {
	    // Adding pi/2 makes screen-up (negative y) 0° with angles growing clockwise: right 90,
	    // down 180, left 270.
	    double rads = Math.atan2(currentPosition.y - previousPosition.y, currentPosition.x - previousPosition.x) + Math.PI / 2;
	    double degs = Math.toDegrees(rads);

	    // The raw result spans -90 to 270 degrees and is negative only for up-left movement; for
	    // example, -45 becomes 315.
	    if (degs < 0) {
	        degs += 360;
	    }

	    return degs;
	}

	private static final double UP_START_ANGLE = 330;
	private static final double UP_RIGHT_START_ANGLE = 30;
	private static final double RIGHT_START_ANGLE = 60;
	private static final double RIGHT_END_ANGLE = 120;
	private static final double DOWN_START_ANGLE = 150;
	private static final double DOWN_END_ANGLE = 210;
	private static final double LEFT_START_ANGLE = 240;
	private static final double LEFT_END_ANGLE = 300;
	private static final double UP_END_ANGLE = 30;

}
