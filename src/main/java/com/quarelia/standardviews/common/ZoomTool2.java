package com.quarelia.standardviews.common;

import com.quarelia.CipherBuilder;
import com.quarelia.ComponentFactory;
import com.quarelia.Cursors;
import com.quarelia.FontSettings;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.ScaleFactor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class ZoomTool2 extends ItemModel {
	
	public static final NamedValue2 type;
	
	private Rectangle selection = null;
	
	private Point anchor;
	private boolean dragging;
	private Point dragStart;
	private Point2D.Float dragOrigin;
	private ScaleFactor dragScale;
	private final Cursor defaultCursor = Cursors.getZoomCursor();
	
	private final BaseTool view;
	private ChartModel chart = null;
	
	private static final String[] strings;
	
	static {
		String[] decoded = new String[7];
		int count = decode("", '\u0004', 63, decoded, 0);
		decode("", '\u0012', 125, decoded, count);
		strings = decoded;
		type = new NamedValue2(strings[3], Messages.getMessage(strings[4]));
	}
	
	// Decodes a table of length-prefixed, XOR-masked chunks into target, returning the next free slot
	private static int decode(String encoded, char firstLength, int key, String[] target, int count) {
		int length = encoded.length();
		int chunkLength = firstLength;
		int pos = -1;
		if (encoded.length() == 0) return count;
		while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char)(chars[j] ^ (key ^ mask(j)));
				j++;
			} while (j < chars.length);
			target[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= length)
				return count;
			chunkLength = encoded.charAt(pos);
		}
	}
	
	private static int mask(int index) {
		switch (index % 7) {
			case 0:
				return 87;
			case 1:
				return 57;
			case 2:
				return 20;
			case 3:
				return 23;
			case 4:
				return 96;
			case 5:
				return 98;
			default:
				return 80;
		}
	}
	
	public ZoomTool2(BaseTool tool) {
		super(tool, ZoomTool2.type, strings[1]);
		this.view = tool;
		if (tool instanceof ChartModel)
			chart = (ChartModel)tool;
	}
	
	@Override
	public Cursor getCursor() {
		return defaultCursor;
	}
	
	@Override
	public boolean isAvailable() {
		return true;
	}
	
	public boolean isHighlightable() {
		return true;
	}
	
	public Shape getHitShape(Point where) {
		return null;
	}
	
	public CellKind getHitAt(Point where) {
		if (chart == null)
			return null;
		return chart.getCellAt((Point2D)where);
	}
	
	@Override
	public Cursor getCursorAt(Point p) {
		String extraText = null;
		CellKind hit = null;
		hit = getHitAt(p);
		
		CellKind newHighlight = null;
		if (isHighlightable())
			newHighlight = hit;
		
		if (hit != null && chart != null)
			extraText = chart.getCellText(hit);
		
		if (extraText != null)
			extraText = strings[5] + com.quarelia.FontManager.getFontName() + strings[2] + extraText + strings[6];
		
		if (chart != null) {
			chart.setToolTipText(extraText);
			chart.setHovered(hit);
			chart.setHighlighted(newHighlight);
		}
		
		if (hit != null)
			return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
		
		return defaultCursor;
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		boolean inverted = e.isAltDown() || e.isAltGraphDown() || e.isMetaDown() || e.isShiftDown();
		zoomAt(e.getPoint(), e, inverted, e.getClickCount() > 1);
	}
	
	private void zoomAt(final Point p, MouseEvent e, boolean inverted, boolean doubleZoom) {
		boolean b = controlFlag();
		CellKind hit = null;
		if (e != null && !inverted && chart != null)
			hit = getHitAt(p);
		
		if (hit != null) {
			chart.onCellClicked(hit, e);
			if (b)
				return;
		}
		
		float zoom = BaseTool.zoomStep;
		if (doubleZoom)
			zoom *= 2;
		if (inverted)
			zoom = 1f / zoom;
		
		view.zoomBy(zoom, p);
	}
	
	@Override
	public boolean populateMenu(final JPopupMenu menu, MouseEvent e) {
		
		final Point here = e.getPoint();
		CellKind hit = null;
		if (chart != null)
			hit = getHitAt(here);
		
		chart.addMenuItems(menu, hit);
		ComponentFactory.addLabel(menu, Messages.getMessage(strings[0]));
		chart.getContextMenus().appendTo(menu);
		return true;
	}
	
	@Override
	public void onExit() {
	}
	
	@Override
	public boolean beginDrag(MouseEvent e, Point here) {
		boolean b = controlFlag();
		endDrag(e, here);
		dragging = SwingUtilities.isRightMouseButton(e);
		if (dragging) {
			if (chart != null)
				chart.arrowView.setEnabled(false);
			dragOrigin = view.getPlot().inverseTransform(here);
			dragStart = toScreen(here);
			dragScale = new ScaleFactor(view.getScale(), view.getScale());
			view.refresher.setEnabled(false);
			if (b)
				return true;
		}
		
		this.anchor = here;
		return true;
	}
	
	@Override
	public Cursor mouseDragged(MouseEvent e, Point here) {
		if (dragging) {
			Point currentPosition;
			currentPosition = toScreen(here);
			float d = currentPosition.y - dragStart.y;
			float scaleBy = (float)Math.pow(2.0, d / 100f);
			float newscaleh = dragScale.horizontal * scaleBy;
			float newscalev = dragScale.vertical * scaleBy;
			Point anchor;
			anchor = new Point(dragStart);
			SwingUtilities.convertPointFromScreen(anchor, canvas);
			view.zoomAround(anchor, dragOrigin, newscaleh, newscalev);
			return this.defaultCursor;
		}
		
		updateRubberBand(e, here);
		return this.defaultCursor;
	}
	
	@Override
	public void endDrag(MouseEvent e, Point where) {
		boolean b = secondaryFlag();
		if (dragging) {
			if (chart != null)
				chart.arrowView.setEnabled(true);
			view.refresher.setEnabled(true);
			if (!b)
				return;
		}
		
		Shape selected = clearRubberBand(e, where);
		if (selected != null) {
			Rectangle bounds = selected.getBounds();
			if (bounds.getSize().width > 10 && bounds.getSize().height > 10) {
				// Zoom to selected area
				view.zoomTo(new Rectangle(bounds.x + 1, bounds.y + 1, bounds.width - 2, bounds.height - 2));
			}
		}
	}
	
	@Override
	public void onMouseLeave(Point where) {
		boolean b = secondaryFlag();
		if (dragging) {
			dragStart = null;
			dragOrigin = null;
			view.refresher.setEnabled(true);
			if (!b)
				return;
		}
		clearRubberBand(null, where);
	}
	
	protected void updateRubberBand(MouseEvent e, Point where) {
		Rectangle prevRB = selection;
		selection = rectangleBetween(anchor, where, e);
		repaintArea(prevRB, 50);
		repaintArea(selection, 50);
	}
	
	@Override
	public void paint(Graphics2D g) {
		if (g == null)
			return;
		if (selection != null) {
			CipherBuilder paint = new CipherBuilder(true);
			final int maxWidth = 50;
			int spread = Math.min(maxWidth, Math.min(selection.width, selection.height));
			Rectangle interior = new Rectangle(selection);
			interior.grow(spread / 4, spread / 4);
			paint.configure(interior, spread);
			paint.render(g, selection, 0.6f);
			g.setColor(ColorUtil.scaleAlpha(Color.BLACK, 0.6f));
			
			g.drawRect(selection.x - 1, selection.y - 1, selection.width + 1, selection.height + 1);
			
			g.setColor(ColorUtil.scaleAlpha(Color.WHITE, 0.3f));
			g.drawRect(selection.x - 1, selection.y - 1, selection.width + 1, selection.height + 1);
		}
	}
	
	public static Rectangle rectangleBetween(Point anchor, Point currentPoint, MouseEvent e) {
		final int x0, x1;
		x0 = Math.min(currentPoint.x, anchor.x);
		x1 = Math.min(currentPoint.y, anchor.y);
		final int width = Math.abs(currentPoint.x - anchor.x);
		final int height = Math.abs(currentPoint.y - anchor.y);
		return new Rectangle(
				e != null && e.isAltDown() ? x0 - width / 2 : x0,
				e != null && e.isAltDown() ? x1 - height / 2 : x1,
				width,
				height);
	}
	
	public Shape clearRubberBand(MouseEvent e, Point where) {
		if (selection == null)
			return null;
		repaintArea(selection, 50);
		Rectangle rb = selection;
		selection = null;
		return rb;
	}
}
