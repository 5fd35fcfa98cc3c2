/*
 * Selection tool that keeps the rectangle dragged out with the mouse and hands it to ShapeTool as
 * the current shape. startShape resets it to an empty rectangle. Each createShape call rebuilds it
 * from the press point and the last point through RectangleUtils.rectFromDrag, and getShape
 * returns the latest one. The tool's identifying strings come from a table filled in the static
 * block.
 */
package com.quarelia.standardviews.common;

import com.quarelia.Cursors;
import com.quarelia.util.Messages;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;

public class RectangleSelectTool extends ShapeTool {

	/**
	 * Assigned in the static block from lookupStrings entries, one of them passed through
	 * Messages.getMessage as the display text.
	 */
	public static final NamedValue2 TOOL_INFO;

	private Rectangle selectionRect = null;

	public RectangleSelectTool(BaseStandardWindow view) {
		super(view, TOOL_INFO, lookupStrings[1], Cursors.getZoomCursor());
	}


	@Override
	public void startShape() {
		// Gives getShape a non-null empty rectangle before the first drag event arrives.
		selectionRect = new Rectangle();
	}

	@Override
	public Shape createShape(MouseEvent e) {
		selectionRect = RectangleUtils.rectFromDrag(pressPoint, lastPoint, e);
		return selectionRect;
	}

	@Override
	public Shape getShape() {
		return selectionRect;
	}

	/**
	 * Assigned before TOOL_INFO in the same static block, which needs it; the constructor reads
	 * entry 1.
	 */
	private static final String[] lookupStrings;
	static {
		String[] o = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// each segment is preceded by its length, the first length is fixed
		char segmentLength = '\u0010';
		int start = -1;
		// Walks the packed text as segments: the first has a fixed length, and each later one is
		// preceded by one char holding its length. Each char of a segment is XORed with a mask
		// chosen by its position modulo 7, and the result is interned into the next array slot.
		if (packed.length() != 0) while (true) {
			start++;
			char[] encryptedData = packed.substring(start, start + segmentLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 'r';
						break;
					case 1:
						mask = 'r';
						break;
					case 2:
						mask = '\t';
						break;
					case 3:
						mask = '\u007f';
						break;
					case 4:
						mask = 'A';
						break;
					case 5:
						mask = 'r';
						break;
					default:
						mask = 127;
						break;
				}
				encryptedData[pos] = (char)(encryptedData[pos] ^ (91 ^ mask));
				pos++;
			} while (pos < encryptedData.length);
			o[count++] = new String(encryptedData).intern();
			if ((start += segmentLength) < packedLength) {
				segmentLength = packed.charAt(start);
				continue;
			}
			break;
		}

		lookupStrings = o;
		TOOL_INFO = new NamedValue2(lookupStrings[2], Messages.getMessage(lookupStrings[0]));
	}

}
