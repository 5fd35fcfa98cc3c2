/*
 * Canvas tool that drags out a selection band: a press fixes the anchor, each drag erases and
 * redraws a dashed XOR rectangle as wide as the canvas, and findShape hands out the last rectangle
 * once and clears it. Its name and its NamedValue2 come from labels split out of a packed literal
 * when the class loads.
 */
package com.quarelia.standardviews.common;

import com.quarelia.CursorKinds;
import com.quarelia.util.Messages;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.MouseEvent;

@SuppressWarnings("serial")
public class RectangleSelectionTool extends CanvasTool{

	public static final NamedValue2 this_onceonly;
	protected Point anchor1;

	private static final String[] labels;
	// Stroke for the selection rectangle
	public static final Stroke selectionStroke;

	protected Rectangle selectionRect = null;

	static {
		String packed = "";
		String[] parts = new String[3];
		int count = 0;
		int length = packed.length();
		// The first piece covers chars 0 to 30; charAt(31) then gives the next piece's length, and
		// that piece starts at 32 because pos++ steps past the length char.
		int chunkLength = 31;
		int pos = -1;
		if (packed.length() != 0) while (true) {
			pos++;
			parts[count++] = decode(packed.substring(pos, pos + chunkLength));
			if ((pos += chunkLength) >= length) {
				break;
			}
			chunkLength = packed.charAt(pos);
		}
		labels = parts;
		this_onceonly = new NamedValue2(labels[1], Messages.translate(labels[2]));
		selectionStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 3.0f, new float[]{4.0f, 4.0f}, 0.0f);
	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int i = 0;
		do {
			chars[i] = (char) (chars[i] ^ (51 ^ decodeMask(i % 7)));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private static int decodeMask(int index) {
		switch (index) {
			case 0:
				return 80;
			case 1:
				return 120;
			case 2:
				return 93;
			case 3:
				return 12;
			case 4:
				return 68;
			case 5:
				return 118;
			default:
				return 27;
		}
	}

	public RectangleSelectionTool(ShapeUnion s) {
		super(s, this_onceonly, labels[0], CursorKinds.defaultKind());

	}

	// Use mouse-press to set up anchor point
	@Override
	public boolean mousePressed(MouseEvent e, Point p){
		super.mousePressed(e,p);
		beginDrag(e, p );
		this.anchor1 = p;
		return true;



	}

	@Override
	public Cursor mouseDragged(MouseEvent e, Point p){
		// Calculate a new rectangle and update
		this.updateSelection(e,p);
		return super.mouseDragged(e,p);

	}

	protected void updateSelection(MouseEvent e, Point p) {

		Rectangle oldRect = selectionRect;
		// Only the vertical span follows the drag: x is forced to 0 and the width to the canvas
		// width minus 2, so a 300-wide canvas gives 298.
		selectionRect = ZoomTool2.rectangleBetween(this.anchor1, p, e);

		Dimension bounds = canvas.getSize();
		selectionRect.width = bounds.width - 2;
		selectionRect.x = 0;
		// Erase old rectangle
		if (oldRect != null) {
			// Drawing the old rectangle again in XOR mode restores its pixels, so this must happen
			// before the new one is drawn.
			drawSelection(this.canvas.getGraphics(), oldRect);
		}

		// Draw new rectangle
		drawSelection(this.canvas.getGraphics(), this.selectionRect);
	}

	@Override
	public Shape findShape(Point p) {

		if (selectionRect==null){return null;}
		// The area around the rectangle is repainted before the field is cleared, so a second call
		// without a new drag returns null.
		if (selectionRect!=null){this.repaintArea(selectionRect, 4);}
		Rectangle temp = selectionRect;
		selectionRect = null;
		return temp;

	}

	protected void drawSelection(java.awt.Graphics gg, Shape r) {

		// getGraphics can return null when the canvas is not displayable, and then nothing is
		// drawn.
		if (gg == null) return;

		// Use a dotted line
		((Graphics2D)gg).setStroke(selectionStroke);
		gg.setXORMode(Color.white);
		((Graphics2D)gg).draw(r);
		gg.setPaintMode();

	}

	@Override
	public void paint(Graphics g) {
		if (selectionRect!=null){
			drawSelection(g, selectionRect);
		}
	};

}
