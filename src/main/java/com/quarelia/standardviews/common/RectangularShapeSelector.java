/*
 * Hit-tests rectangular shapes for the standard views. locate asks the tester's owner for cell
 * bounds whose left edge puts the box horizontally centred on the tester's centre, then anchors
 * those bounds at that centre with this selector. refine takes a given bounds, widens it across
 * the owner's grid by the tester's right value, then extends it upward to the margin.
 */
package com.quarelia.standardviews.common;

import java.awt.geom.RectangularShape;

class RectangularShapeSelector extends AbstractShapeHitTester<RectangularShape, RectangleHitTester> {
	/**
	 * Set once by the static initializer below and returned by toString.
	 */
	private static final String DISPLAY_NAME;

	// decodes the display name
	static {
		char[] chars = "".toCharArray();
		int charCount = chars.length;
		int index = 0;
		int remaining = charCount;
		char[] buffer = chars;
		int key = 13;
		int pending;
		if (charCount <= 1) {
			pending = 0;
		} else {
			pending = 1;
		}
		// An empty source leaves the buffer as it is. Otherwise each pass rewrites one character
		// in place by XOR, and the loop ends once index reaches the length, interning the result.
		if (charCount == 0) DISPLAY_NAME = new String(buffer).intern(); else while (true) {
			if (pending == 0) {
				int keyValue = key;
				char[] target = buffer;
				int position = index;
				while (true) {
					char[] targetRef = target;
					int positionRef = position;
					int keyValueRef = keyValue;
					char ch = target[position];
					int mask;
					switch (index % 7) {
						case 0:
							mask = 69;
							break;
						case 1:
							mask = 119;
							break;
						case 2:
							mask = 61;
							break;
						case 3:
							mask = 35;
							break;
						case 4:
							mask = 122;
							break;
						case 5:
							mask = 105;
							break;
						default:
							mask = 32;
							break;
					}
					targetRef[positionRef] = (char) (ch ^ (keyValueRef ^ mask));
					index++;
					if (key != 0) {
						break;
					}
					keyValue = key;
					target = buffer;
					position = key;
				}
				pending = 1;
				continue;
			}
			int limit = remaining;
			char[] bufferRef = buffer;
			int keyCopy = key;
			remaining = limit;
			if (limit <= index) {
				String text = new String(buffer).intern();
				int limitCopy = remaining;
				DISPLAY_NAME = text;
				break;
			}
			pending = 0;
		}
	}

	@Override
	public String toString () { return DISPLAY_NAME;
	}

	/**
	 * Returns null when the owner creates no bounds. The left edge is centerX minus half of left,
	 * so centerX 100 and left 40 give x 80 with width 40.
	 */
	@Override CellBounds locate (RectangleHitTester testZone) {
		// Height is passed as the negated top value, so a negative top yields a positive height.
		CellBounds size = testZone.owner.createBounds(
			testZone.centerX - testZone.left/2,
			testZone.top2,
			testZone.left,
			-testZone.top,
			testZone.flagged);

		if (size == null) {
			return null;
		} else {
			// setAnchor returns the bounds to use, so its result replaces size.
			size = size.setAnchor(testZone.centerX, testZone.centerY, this);
		}

		return size;
	}

	/**
	 * Each call's result feeds the next, so the horizontal growth by right happens before the
	 * upward extension to margin.
	 */
	@Override CellBounds refine (RectangleHitTester testZone, CellBounds size) {
		size = size.growHorizontally(testZone.owner.grid, testZone.right);
		size = size.extendUpTo(testZone.owner.grid, testZone.margin);
		return size;
	}
}
