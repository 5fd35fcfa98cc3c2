/*
 * Hit-test strategy for moving a rectangular shape. computeCell asks the hit's owner for a cell
 * from the hit's innerRight, innerBottom, left, top and flagged values, then anchors it at the
 * hit's centre. adjustCell grows that cell right to hit.right and down to hit.margin on the
 * owner's grid. toString returns a fixed string built once in the static block.
 */
package com.quarelia.standardviews.common;

import java.awt.geom.RectangularShape;

class ShapeMoveHandler extends AbstractShapeHitTester<RectangularShape, RectangleHitTester> {

    private static final String strings;

    static {
        char[] chars = "".toCharArray();
        int pos = 0;
        // the first character is decoded before the length is checked
        if (chars.length > 0) do {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 55;
                    break;
                case 1:
                    mask = 87;
                    break;
                case 2:
                    mask = 81;
                    break;
                case 3:
                    mask = 43;
                    break;
                case 4:
                    mask = 32;
                    break;
                case 5:
                    mask = 39;
                    break;
                default:
                    mask = 58;
                    break;
            }
            chars[pos] = (char)(chars[pos] ^ (49 ^ mask));
            pos++;
        } while (pos < chars.length);
        strings = new String(chars).intern();
    }


    @Override
    public String toString() {
        return ShapeMoveHandler.strings;
    }


    @Override
	CellBounds computeCell(RectangleHitTester hit) {
		CellBounds cell = hit.owner.findCell(hit.innerRight, hit.innerBottom, hit.left, hit.top, hit.flagged);
		// If the owner finds no cell, null goes straight back to the caller without setting an
		// anchor.
		if (cell == null) return null;
		return cell.setAnchor(hit.centerX, hit.centerY, this);
	}

	@Override
	CellBounds adjustCell(RectangleHitTester hit, CellBounds cell) {
		// Extends right first, then down, each on the owner's grid, chaining on the cell that each
		// call returns.
		return cell.extendRightTo(hit.owner.grid, hit.right).extendDownTo(hit.owner.grid, hit.margin);
	}

}
