package com.quarelia.standardviews.common;

import com.quarelia.CursorKinds;
import com.quarelia.util.Messages;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.MouseEvent;

/**
 * A tool used to select a range of points by dragging the mouse cursor along
 * the X-axis.
 */
public class RangeSelectionTool extends CanvasTool {
	
	/** The rectangular selection that fills the clicked range. */
	protected Rectangle selection = null;

	private static final String[] labels = decodeAll("", 29, 3);
	
	public static final NamedValue2 rangeCursor = new NamedValue2(
			labels[2], Messages.getMessage(labels[1]));

	/**
	 * Constructor.
	 * 
	 * @param canvas -
	 *            the canvas that will take ownership of this tool.
	 */
	public RangeSelectionTool(ShapeUnion canvas) {
		super(canvas, rangeCursor, labels[0], CursorKinds.defaultKind());
	}

	/**
	 * Defines a dash-gap pattern to use for the rectangular outline of the
	 * selection.
	 */
	public static final Stroke dashStroke = new BasicStroke(1, BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_MITER, 3, new float[] { 4, 4 }, 0);
	
	/** This point marks the anchor of the range selection. */
	protected Point anchorPoint;

	@Override
	public boolean onMouseDrag(final MouseEvent e, final Point p) {
		super.onMouseDrag(e, p);
		trackMouse(e, p);
		anchorPoint = p;
		return true;
	}

	/** Updates the selection and returns the superclass cursor. */
	@Override
	public Cursor getCursor(MouseEvent e, Point p) {
		updateSelection(e, p);
		return super.getCursor(e, p);
	}

	/**
	 * Updates the rectangular selection using the anchor point and the supplied
	 * MouseEvent.
	 * 
	 * @param e
	 *            the MouseEvent.
	 * @param p
	 *            the point where the drag ended.
	 */
	protected void updateSelection(MouseEvent e, Point p) {
		Rectangle old = selection;
		selection = ZoomTool2.rectangleBetween( anchorPoint, p, e );
		selection.y = 0;
		selection.height = canvas.getSize().height - 2;
		if( old != null )
			drawSelection( canvas.getGraphics(), old );
		drawSelection( canvas.getGraphics(), selection );
	}

	/**
	 * Repaints the area of the current selection, clears it and returns it.
	 * 
	 * @param p
	 *            unused.
	 * @return the selection that was cleared, or <code>null</code> if there
	 *         was none.
	 */
	@Override
	public Shape findShape(Point p) {
		if( selection == null )
			return null;
		if( selection != null ){
			repaintShape( selection, 4 );
		}
		Rectangle ret = selection;
		selection = null;
		return ret;
	}

	protected void drawSelection( Graphics g, Shape s )
	{
		if (g == null)
			return;

		Graphics2D g2 = (Graphics2D)g;
		g2.setStroke( dashStroke );
		g2.setXORMode( Color.WHITE );
		g2.draw( s );
		g2.setPaintMode();
	}
	
	/**
	 * Overridden to properly paint the dashed-outline of the selection tool if
	 * necessary.
	 * 
	 * @param g
	 *            the Graphics context to paint with.
	 */
	@Override
	public void paintSelection(Graphics g) {
		if( selection != null )
			drawSelection( g, selection );
	}

	/**
	 * Splits a packed constant into its masked parts and decodes each; every
	 * part after the first is preceded by a char holding its length.
	 */
	private static String[] decodeAll(String packed, int firstLength, int count) {
		String[] result = new String[count];
		int n = 0;
		int length = firstLength;
		int pos = -1;
		if (packed.length() == 0) return result;
		while (true) {
			pos++;
			result[n++] = decode(packed.substring(pos, pos + length));
			pos += length;
			if (pos >= packed.length())
				return result;
			length = packed.charAt(pos);
		}
	}

	/** Reverses the XOR masking applied to this class's string constants. */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 99;
				break;
			case 1:
				mask = 27;
				break;
			case 2:
				mask = 21;
				break;
			case 3:
				mask = 1;
				break;
			case 4:
				mask = 109;
				break;
			case 5:
				mask = 100;
				break;
			default:
				mask = 65;
				break;
			}
			chars[i] = (char) (chars[i] ^ (39 ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
}
