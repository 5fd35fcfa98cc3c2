package com.quarelia.standardviews.common.azalea;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

/**
 * The content pane of a standard view that the user selects in with the mouse (SelectionMouseHandler): it finds the
 * chart's element under a point, keeps the element under the mouse and draws the rectangle being dragged out.
 */
public class ChartCanvas extends ContentPane {

	/** The view whose chart the canvas shows. */
	final AbstractStandardView standardView;

	/** The rectangle being dragged out; null while no selection is being made. */
	private Rectangle selectionRectangle;

	public ChartCanvas(final AbstractStandardView standardView) {
		super(standardView);
		this.standardView = standardView;
	}

	/** The element of the chart at the point (canvas coordinates); null where there is none or no chart yet. */
	public ChartHit hitTest(final Point point) {
		final ChartHit root = getRootHit();
		return root == null || point == null ? null : root.hitTest(new Point2D.Float(point.x, point.y), 0);
	}

	/** The element under the mouse becomes the one at the point (none for null). */
	public void setHoverPoint(final Point point) {
		setHover(hitTest(point));
	}

	/** Whether the user may work with the chart: while the canvas is enabled. */
	public boolean isInteractive() {
		return isEnabled();
	}

	/** The root element of the chart shown. */
	public ChartHit getRootHit() {
		return getHit();
	}

	public void startSelection() {
		selectionRectangle = new Rectangle();
		repaint();
	}

	public void setSelectionRectangle(final Rectangle rectangle) {
		selectionRectangle = rectangle;
		repaint();
	}

	/** Selects the elements within the rectangle dragged out, and hands the selection on to the view. */
	public void finishSelection() {
		final Rectangle rectangle = selectionRectangle;
		selectionRectangle = null;
		final ChartHit root = getRootHit();
		if (rectangle != null && root != null) {
			for (ChartHit hit : root.findElements(rectangle)) {
				hit.selection.setSelected(true);
			}
			refreshSelection();
			standardView.applySelection(false, false);
		}
		repaint();
	}

	public void cancelSelection() {
		selectionRectangle = null;
		repaint();
	}

	/** The rows of the view's table behind the element; null where the element stands for none. */
	public int[] getRowIndices(final ChartHit hit, final boolean simplify) {
		final com.quarelia.SelectionTreeNode items = hit.collectItems(false, simplify);
		return items == null ? null : items.toIndexArray(standardView.getContext());
	}

	/** Shows the selection of the chart's elements again. */
	public void refreshSelection() {
		repaint();
	}

	/** Opens the view's context menu at the mouse (its component popup menu), for the element clicked. */
	public void showContextMenu(final ChartHit hit, final MouseEvent mouseEvent) {
		final javax.swing.JPopupMenu menu = standardView.getComponentPopupMenu();
		if (menu != null) {
			menu.show(mouseEvent.getComponent(), mouseEvent.getX(), mouseEvent.getY());
		}
	}

	@Override
	protected void paintComponent(final Graphics g) {
		super.paintComponent(g);
		final Rectangle rectangle = selectionRectangle;
		if (rectangle != null && rectangle.width > 0 && rectangle.height > 0) {
			final Color line = getLineColor();
			g.setColor(line != null ? line : getForeground());
			g.drawRect(rectangle.x, rectangle.y, rectangle.width - 1, rectangle.height - 1);
		}
	}
}
