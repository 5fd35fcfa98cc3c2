/*
 * Provides a chart tool that selects points by clicking or by dragging a rubber-band rectangle,
 * handing hit-testing and selection bookkeeping to the arrow view it takes from the chart when
 * constructed. A click selects at the pointer and commits. A drag runs beginDrag, then repeated
 * mouseDragged calls that redraw the band in XOR mode and widen the selection, then endDrag, which
 * erases the band and finishes the selection. A context menu or a double-click opens the selected
 * rows of the plot's layer.
 */
package com.quarelia.standardviews.common;

import com.quarelia.Cursors;
import com.quarelia.DataTable2;
import com.quarelia.WheelMenuItem;
import com.quarelia.standardviews.RowPopupProvider;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class PointSelectTool extends ItemModel {
	
	/**
	 * Tool identity, built in the static initializer from decoded entries and a localized message,
	 * and passed to the superclass constructor.
	 */
	public static final NamedValue2 type;
	private final Cursor defaultCursor = Cursors.getSelectCursor();
	ChartModel chart;
	/**
	 * The chart's own arrow view, so the selection read and written here is the same one the chart
	 * holds.
	 */
	private MovingAverageArrowView state;
	private final Cursor hoverCursor = Cursors.getHoverCursor();
	/**
	 * Band currently drawn on screen, or null; kept so a second XOR draw of the same rectangle can
	 * erase it.
	 */
	private Rectangle rubberBand;
	/**
	 * Fixed corner of the band, set in beginDrag.
	 */
	private Point startPoint;
	private static final String[] strings;
	
	static {
		String[] decoded = new String[5];
		int count = decode("", '\u0019', 114, decoded, 0);
		// The second call starts writing at the slot count returned by the first call.
		decode("", '\u001a', 50, decoded, count);
		strings = decoded;
		type = new NamedValue2(strings[1], Messages.getMessage(strings[2]));
	}
	
	// Decodes a table of length-prefixed, XOR-masked chunks into target, returning the next free slot
	private static int decode(String encoded, char firstLength, int key, String[] target, int count) {
		int length = encoded.length();
		int chunkLength = firstLength;
		// Starting at -1 means the increment below puts the first chunk, whose length is
		// firstLength, at index 0.
		int pos = -1;
		if (encoded.length() == 0) return count;
		while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				// Each character is XORed with the key combined with a mask that repeats every
				// seven positions.
				chars[j] = (char)(chars[j] ^ (key ^ mask(j)));
				j++;
			} while (j < chars.length);
			target[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= length)
				return count;
			// The character after each chunk gives the length of the next chunk.
			chunkLength = encoded.charAt(pos);
		}
	}
	
	private static int mask(int index) {
		switch (index % 7) {
			case 0:
				return 93;
			case 1:
				return 27;
			case 2:
				return 18;
			case 3:
				return 33;
			case 4:
				return 104;
			case 5:
				return 37;
			default:
				return 45;
		}
	}
	
	public PointSelectTool(ChartModel chart) {
		super(chart, PointSelectTool.type, strings[3]);
		this.chart = chart;
		this.state = chart.arrowView;
	}
	
	@Override
	public Cursor getCursor() {
		return defaultCursor;
	}
	
	@Override
	public boolean isAvailable() {
		// All five conditions must hold, and the chart must have a table, before the tool is
		// offered.
		return state.canSelect() && chart.isReady() && chart.getTable() != null && chart.options.isEnabled() && chart.options.isInteractive();
	}
	
	@Override
	public boolean activate() {
		state.active = true;
		return true;
	}
	
	@Override
	public void deactivate() {
		state.active = false;
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		state.selectAt(e.getPoint());
		state.commit();
		// When the commit leaves nothing selected, the table view's statistics are reset.
		if (state.selection == null)
			chart.getTable().getView().getStatistics().reset();
		// Look for double-click
		if (e.getClickCount() == 2) {
			// With a selection, show the selected rows
			if (state.selection != null) {
				DataTable2 table = chart.getTable();
				// The selection is narrowed to the plot's layer and turned into table row indices.
				int[] points = state.selection.forLayer(chart.plot.layer).toRows(table);
				RowPopupProvider.instance.showPopup(chart, table, points, e);
			}
		}
	}
	
	@Override
	public boolean populateMenu(JPopupMenu menu, MouseEvent e) {
		
		// With no selection, no items are added and false is returned.
		if (state.selection == null) {
			return false;
		}
		
		JMenuItem viewDataMenuItem = null;
		viewDataMenuItem = new WheelMenuItem(Messages.getMessage(strings[0]) + strings[4]);
		DataTable2 table = chart.getTable();
		final int[] points = state.selection.forLayer(chart.plot.layer).toRows(table);
		// The row indices are fixed when the menu is built, not when the item is chosen.
		viewDataMenuItem.addActionListener(new SelectionListener(this, table, points));
		menu.add(viewDataMenuItem);
		
		return true;
	}
	
	@Override
	public Cursor getCursorAt(Point where) {
		// Highlight the cell under the pointer only if it holds selected points.
		int[] sel = AbstractLineChart.getGuard();
		CellKind highlight = null;
		if (state.selection != null) {
			highlight = chart.getCellAt((Point2D)where);
			if (highlight != null) {
				boolean flag = false;
				// A cell is kept highlighted only if one of its indices is a selection member;
				// when the guard is non-null, only the first index is tested.
				loop: for (int j : highlight.getIndices()) {
					if (state.selection.getMembers().get(j)) {
						flag = true;
						if (sel == null)
							break loop;
					}
					if (sel != null)
						break;
				}
				if (!flag)
					highlight = null;
			}
		}
		chart.setHovered(highlight);
		state.active = true;
		if (state.hasHover())
			return hoverCursor;
		return defaultCursor;
	}
	
	@Override
	public boolean beginDrag(MouseEvent e, Point here) {
		super.beginDrag(e, here);
		// Complete the current sub-gesture if any
		endDrag(e, here);
		// Set after endDrag so the cleanup of the earlier gesture does not use the new anchor.
		startPoint = here;
		return true;
	}
	
	@Override
	public Cursor mouseDragged(MouseEvent e, Point here) {
		updateRubberBand(e, here);
		return super.mouseDragged(e, here);
	}
	
	protected void updateRubberBand(MouseEvent e, Point where) {
		Rectangle prevRB = rubberBand;
		rubberBand = ZoomTool2.rectangleBetween(startPoint, where, e);
		// Drawing the previous band again in XOR mode erases it before the new band is drawn.
		if (prevRB != null)
			drawRubberBand(canvas.getGraphics(), prevRB);
		drawRubberBand(canvas.getGraphics(), rubberBand);
		// The selection follows the band live during the drag.
		state.selectIn(rubberBand, where);
	}
	
	@Override
	public void endDrag(MouseEvent e, Point where) {
		Rectangle rb = clearRubberBand(where);
		// rb is null when no band was drawn, as when beginDrag calls this before a new drag.
		state.selectIn(rb, where);
		state.finishSelection();
	}
	
	public Rectangle clearRubberBand(Point where) {
		if (rubberBand == null)
			return null;
		if (rubberBand != null) {
			drawRubberBand(canvas.getGraphics(), rubberBand);
			// Repaints the band's area with a margin of 4.
			repaintArea(rubberBand, 4);
		}
		Rectangle oldrb = rubberBand;
		rubberBand = null;
		return oldrb;
	}
	
	protected void drawRubberBand(Graphics g, Rectangle rb) {
		int[] sel = AbstractLineChart.getGuard();
		if (g == null)
			return;
		
		((Graphics2D)g).setStroke(Strokes.dashedStroke);
		// XOR mode lets the same rectangle be drawn twice to restore the original pixels.
		g.setXORMode(Color.white);
		try {
			((Graphics2D)g).draw(rb);
		}
		catch (InternalError ex) {
			ErrorInfo ii = ErrorInfo.from(ex);
			// Errors without ErrorInfo are rethrown; others are reported and rethrown only when
			// the guard is non-null.
			if (ii == null)
				throw ex;
			ErrorReporter2.report(ii.getDetails());
			if (sel != null)
				throw ex;
		}
		// Restores normal painting for later users of the Graphics.
		g.setPaintMode();
	}
	
	@Override
	public void paintOverlay(Graphics g) {
		// Redraws the band after a repaint so it stays visible.
		if (rubberBand != null)
			drawRubberBand(g, rubberBand);
	}
}
