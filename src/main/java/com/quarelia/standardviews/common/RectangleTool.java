/*
 * Lets the user drag out a rectangle on the canvas and draws it as a dashed rubber-band outline in
 * XOR mode while the mouse moves. beginDrag records the anchor point. Each getDragCursor call
 * rebuilds the rectangle from that anchor and the current point, then redraws it. findShape hands
 * the finished rectangle over once and clears it. The dragRectangle field carries the current
 * outline between these calls, and paint redraws it during a repaint while a drag is in progress.
 */
package com.quarelia.standardviews.common;

import com.quarelia.CursorProvider;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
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

public class RectangleTool extends CanvasTool
{
	public static final NamedValue2 defaultStyle;
	private Rectangle dragRectangle = null;
	public static final Stroke dashedStroke;

	public RectangleTool(ShapeUnion canvas) {
		super(canvas, defaultStyle, toolLabels[1], CursorProvider.defaultCursor());
	}

	protected RectangleTool(BaseTool parent, ShapeUnion canvas, NamedValue2 toolStyle, String name, Cursor dragCursor) {
		super(parent,canvas,toolStyle,name,dragCursor);
	}

	protected Point startPoint;

	@Override
	public boolean beginDrag(MouseEvent event, Point point)
	{
		super.beginDrag(event, point);
		trackMouse(event,point);
		// Kept as the fixed corner that updateRectangle measures every later mouse point against.
		startPoint = point;
		return true;
	}

	@Override
	public Cursor getDragCursor(MouseEvent event, Point point)
	{
		updateRectangle(event,point);
		return super.getDragCursor(event, point);
	}

	protected void updateRectangle(MouseEvent event, Point point)
	{
		// Erase the previous outline and draw the new one
		Rectangle old_dragRectangle = dragRectangle;
		// The rectangle spans the anchor and the current point; the event is passed along to
		// ZoomTool2.rectangleBetween as well.
		dragRectangle = ZoomTool2.rectangleBetween(startPoint,point,event);
		// Drawing the previous outline again in XOR mode erases it; on the first update there is
		// no previous outline.
		if (old_dragRectangle!=null) {
			drawOutline(canvas.getGraphics(), old_dragRectangle);
		}
		drawOutline(canvas.getGraphics(), dragRectangle);
	}

	@Override
	public Shape findShape(Point p)
	{
		// Without a rectangle from a drag there is no shape to hand over.
		if (dragRectangle==null)
			return null;
		if (dragRectangle!=null)
			repaintShape(dragRectangle,4);
		Rectangle got_dragRectangle = dragRectangle;
		// Clearing the field makes a second call return null and stops paint from drawing the
		// outline again.
		dragRectangle = null;
		return got_dragRectangle;
	}

	protected void drawOutline(Graphics g, Shape s)
	{
		final String statusText = CanvasTool.getStatusText();
		// Without a graphics context nothing is drawn.
		if (g==null) return;

		// Draw outline of shape
		((Graphics2D)g).setStroke(dashedStroke);
		// XOR with white means that drawing the same shape twice restores the original pixels,
		// which is what lets updateRectangle erase outlines.
		g.setXORMode(Color.white);
		try
		{
			((Graphics2D)g).draw(s);
		}
		catch (InternalError error)
		{
			ErrorInfo info = ErrorInfo.fromError(error);
			// An InternalError that ErrorInfo cannot describe is rethrown; a described one is
			// reported and swallowed only while a status text exists.
			if (info==null) throw error;
			ErrorReporter2.report(info.getReport());
			if (statusText==null) throw error;
		}
		g.setPaintMode();
	}

	@Override
	public void paint(Graphics g) {
		if (this.dragRectangle != null)
			drawOutline(g, this.dragRectangle);
	}


	static {
		// Decode the string constants from length-prefixed chunks
		final String[] s = new String[3];
		int count = 0;
		final String pool = "";
		final int poolLength = pool.length();
		char chunk = '\u0015';
		int pos = -1;
		if (pool.length() != 0) while (true) {
			pos++;
			final char[] chars = pool.substring(pos, pos + chunk).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0: mask = 112; break;
					case 1: mask = 9; break;
					case 2: mask = 4; break;
					case 3: mask = 10; break;
					case 4: mask = 18; break;
					case 5: mask = 18; break;
					default: mask = 103; break;
				}
				chars[j] ^= 48 ^ mask;
				j++;
			} while (j < chars.length);
			s[count++] = new String(chars).intern();
			if ((pos += chunk) < poolLength) {
				chunk = pool.charAt(pos);
				continue;
			}
			break;
		}
		toolLabels = s;
		defaultStyle = new NamedValue2(RectangleTool.toolLabels[2], Messages.lookup(RectangleTool.toolLabels[0]));
		// Width 1 and miter limit 3, with dashes of 4 units drawn and 4 units skipped from the
		// start of the path.
		dashedStroke = new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 3.0F, new float[] { 4.0F, 4.0F }, 0.0F);
	}
	private static final String[] toolLabels;
}
