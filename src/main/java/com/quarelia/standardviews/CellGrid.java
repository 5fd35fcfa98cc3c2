/*
 * Keeps the ComponentImage cells of a GridSlot in a map keyed by grid position, and creates,
 * places, reuses and disposes them as the viewed model area changes. layoutCells finds the grid
 * cells that overlap the area and orders them in a set relative to the area's center. It reuses
 * stored cells whose enabled flag still matches and creates the rest through grid.createComponent.
 * Each cell's canvas corners are mapped through the inverse view transform into model bounds, and
 * cells no longer covered have their bounds cleared. Painting, readiness and busy checks read the
 * current map, and changing visibility disposes the cells.
 */
package com.quarelia.standardviews;

import com.quarelia.Availability;
import com.quarelia.bean.BeanValues;
import com.quarelia.standardviews.common.ViewTransform;
import com.quarelia.util.ComponentImage;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.JComponent;

public class CellGrid {

	private GridSlot grid;

	/**
	 * Cells keyed by (column, row); layoutCells rebuilds this map on each call and disposeCells
	 * empties it.
	 */
	private final HashMap<Point, ComponentImage> cells = new HashMap<Point, ComponentImage>();

	/**
	 * Grid size is read from the GridSlot once, in the constructor; layoutCells clamps cell
	 * indices to 0..columns-1 and 0..rows-1.
	 */
	private final int columns;
	private final int rows;
	private JComponent component;
	private boolean visible = true;

	public CellGrid(GridSlot grid, JComponent component) {
		this.grid = grid;
		this.component = component;

		columns = this.grid.getIndex();
		rows = this.grid.getSpan();
	}

	// Changing the visibility disposes all current cells.
	public void setVisible(boolean visible) {
		if (this.visible == visible)
			return;
		this.visible = visible;
		disposeCells();
	}

	/**
	 * Returns a fractional column; callers floor it, so 2.7 means column 2.
	 */
	public float xToGrid(float x) {
		return grid.toCellIndex(x);
	}

	public float yToGrid(float y) {
		return grid.toCellOffset(y);
	}

	public float gridToX(int x) {
		return grid.getCellStart(x);
	}

	/**
	 * layoutCells takes gridToY(iy) and gridToY(iy + 1) as the two horizontal edges of row iy.
	 */
	public float gridToY(int y) {
		return grid.getCellEnd(y);
	}

	/**
	 * Clearing bounds before emptying the map lets the next layout recreate cells with the current
	 * enabled state, which setVisible relies on.
	 */
	public void disposeCells() {
		int fullPass = GridSlot.getSharedMode();
		for (ComponentImage cell : cells.values()) {
			cell.clearBounds();
			if (fullPass == 0)
				break;
		}
		cells.clear();
	}

	/**
	 * @return true if this CellGrid contains at least one cell with an image.
	 */
	public boolean hasContent() {
		int earlyExit = GridSlot.getDefaultOffset();
		for (ComponentImage cell : cells.values()) {
			if (cell.getImage(false) != null)
				return true;
			if (earlyExit != 0)
				break;
		}
		return false;
	}

	/**
	 * Acts only on a 1x1 grid: it creates the cell at (0,0), stores it and applies the scale,
	 * reporting progress to task when one is given. The task text is reset to an empty string even
	 * when createComponent returns null, and on other grid sizes the map is left unchanged.
	 */
	public void fillSingleCell(final float scale, TaskNode task) {
		//
		// Only a grid of exactly one cell is filled here.
		//
		if (columns == 1 && rows == 1) {
			final int _singleCell_x = 0;
			final int _singleCell_y = 0;
			final TaskNode _task = task;

			if (_task != null)
				_task.setIndeterminate(Messages.getMessage(lookupStrings[1]));
			final ComponentImage cell = grid.createComponent(_singleCell_x, _singleCell_y, component, isCellsEnabled());
			if (cell != null) {
				cells.put(new Point(_singleCell_x, _singleCell_y), cell);

				if (_task != null)
					_task.setIndeterminate(Messages.getMessage(lookupStrings[0]));
				cell.setScale(scale);
			}
			if (_task != null)
				_task.setIndeterminate("");
			return;
		}
	}

	/**
	 * Gives the enabled flag for new cells and the test for stale cells: false when hidden or when
	 * the component is an Availability that reports available, otherwise true.
	 */
	private boolean isCellsEnabled() {
		if (!visible)
			return false;
		if ((component instanceof Availability) && (((Availability) component).isAvailable()))
			return false;
		return true;
	}

	public void layoutCells(ViewTransform transform, Rectangle2D.Float modelArea, float scale) {

		final boolean isEnabled = isCellsEnabled();

		// Center of the model area, which the sorted set uses to order the cells.
		final Point2D.Float center = new Point2D.Float(modelArea.x + modelArea.width / 2f, modelArea.y + modelArea.height / 2f);

		int earlyExit = GridSlot.getDefaultOffset();

		AffineTransform canvasToModelTransform = transform.inverseTransform;

		// Edges are floored and then min/max ordered, so a reversed mapping still gives a valid
		// range; e.g. 5.1 and 2.7 give columns 2..5.
		int center_xi = (int) Math.floor(xToGrid(modelArea.x));
		int center_yi = (int) Math.floor(yToGrid(modelArea.y));
		int center_xi2 = (int) Math.floor(xToGrid(modelArea.x + modelArea.width));
		int center_yi2 = (int) Math.floor(yToGrid(modelArea.y + modelArea.height));
		int ros_x0 = Math.min(center_xi, center_xi2);
		int ros_x1 = Math.max(center_xi, center_xi2);
		int ros_y0 = Math.min(center_yi, center_yi2);
		int ros_y1 = Math.max(center_yi, center_yi2);

		final int cx0 = 0;
		final int cx1 = columns - 1;
		final int cy0 = 0;
		final int cy1 = rows - 1;

		// Copy cells, and remove dirty ones,
		// i.e. those whose enabled state has changed,
		// and then any cells left after we've filled in any
		// new ones as required.
		HashMap<Point, ComponentImage> cellsToReuse = new HashMap<Point, ComponentImage>(cells);
		// Only cells placed in this pass end up back in the map; earlier ones wait in
		// cellsToReuse.
		cells.clear();

		// Create a sorted set in which to store the cells,
		// ordered relative to the given center point.
		SortedSet<PointDistance> set = new TreeSet<PointDistance>();

		// enumerating the grid cells that cover the view rectangle
		int minX = Math.max(cx0, ros_x0);
		// Intersects the covered range with the grid; with 4 columns, columns 2..5 become 2..3,
		// and if nothing overlaps the loops do not run.
		int maxX = Math.min(cx1, ros_x1);
		int minY = Math.max(cy0, ros_y0);
		int maxY = Math.min(cy1, ros_y1);
		for (int ix = minX; ix <= maxX; ix++) {
			for (int iy = minY; iy <= maxY; iy++) {
				if (ix >= cx0 && ix <= cx1 && iy >= cy0 && iy <= cy1) {
					PointDistance cellDistance = new PointDistance(this, center);
					cellDistance.position = new Point(ix, iy);
					// Origin is the cell start plus half a cell in each direction, the point
					// measured against the center.
					cellDistance.origin.x = gridToX(ix) + grid.getCellWidth() / 2f;
					cellDistance.origin.y = gridToY(iy + 1) + grid.getCellHeight() / 2f;
					set.add(cellDistance);
				}

				if (earlyExit != 0) {
					BeanValues.setValues(new String[3]);
					break;
				}
			}

			if (earlyExit != 0)
				break;
		}

		// Lay out each cell, reusing existing components where possible.

		CellLoop: for (PointDistance cellDistance : set) {
			int ix = cellDistance.position.x;
			int iy = cellDistance.position.y;

			ComponentImage cell = cellsToReuse.get(new Point(ix, iy));
			// A stored cell whose enabled flag differs from isEnabled is cleared and replaced; if
			// createComponent returns null, the position is skipped and stays absent from the map.
			if (cell != null && cell.isEnabled() != isEnabled) {
				cell.clearBounds();
				cell = null;
			}
			if (cell == null) {
				cell = grid.createComponent(ix, iy, component, isEnabled);
			}
			if (cell == null) {
				continue CellLoop;
			}

			Point2D.Double canvasTopLeft = new Point2D.Double();
			Point2D.Double canvasBottomRight = new Point2D.Double();

			// Corners come from the grid edges and are then mapped through the view's inverse
			// transform before they become the cell's bounds.
			canvasTopLeft.x = gridToX(ix);
			canvasTopLeft.y = gridToY(iy);
			canvasBottomRight.x = gridToX(ix + 1);
			canvasBottomRight.y = gridToY(iy + 1);

			// Transform the cell corners.
			canvasToModelTransform.transform(canvasTopLeft, canvasTopLeft);
			canvasToModelTransform.transform(canvasBottomRight, canvasBottomRight);

			cell.setScale(scale);
			cell.setBounds(new Rectangle2D.Float((float) canvasTopLeft.x, (float) canvasTopLeft.y, (float) (canvasBottomRight.x - canvasTopLeft.x),
					(float) (canvasBottomRight.y - canvasTopLeft.y)));
			cells.put(new Point(ix, iy), cell);

			// Removing the entry keeps the cell; whatever remains in cellsToReuse afterwards is
			// cleared below.
			cellsToReuse.remove(new Point(ix, iy));

			if (earlyExit != 0)
				break CellLoop;
		}

		for (ComponentImage oldCell : cellsToReuse.values()) {
			oldCell.clearBounds();
			if (earlyExit != 0)
				break;
		}
	}

	public void setAlpha(float alpha) {
		int earlyExit = GridSlot.getDefaultOffset();
		for (ComponentImage cell : cells.values()) {
			cell.setScale(alpha);
			if (earlyExit != 0)
				break;
		}
	}

	/**
	 * When a cell reports no image, the first grid in hatched_froms paints inside that cell's
	 * bounds, with the rest of the list as its own fallbacks. For [A, B], A fills an empty cell
	 * and passes its own empty cells on to B. The clip is restored afterwards, and the placeholder
	 * is drawn on top while visible.
	 */
	public void paintCells(Graphics2D g, List<CellGrid> hatched_froms) {
		int fullPass = GridSlot.getSharedMode();
		for (ComponentImage cell : cells.values()) {
			final boolean hasImage = cell.paintImage(g, visible, false);
			if (!hasImage && hatched_froms != null && hatched_froms.size() > 0) {
				CellGrid hatched_from = hatched_froms.get(0);
				List<CellGrid> h_froms = hatched_froms.subList(1, hatched_froms.size());
				Shape oldClip = g.getClip();
				g.clip(cell.getBounds());
				hatched_from.paintCells(g, h_froms);
				g.setClip(oldClip);
			}
			if (visible)
				cell.paintPlaceholder(g);
			if (fullPass == 0)
				break;
		}
	}

	/**
	 * A hidden grid counts as ready; otherwise a cell whose isFocusable() is false makes it not
	 * ready.
	 */
	public boolean isReady() {
		int earlyExit = GridSlot.getDefaultOffset();
		if (!visible)
			return true;
		for (ComponentImage cell : cells.values()) {
			if (!cell.isFocusable())
				return false;
			if (earlyExit != 0)
				break;
		}
		return true;
	}

	/**
	 * Reports true as soon as a checked cell is busy.
	 */
	public boolean hasPendingCells() {
		int earlyExit = GridSlot.getDefaultOffset();
		for (ComponentImage cell : cells.values()) {
			if (cell.isBusy())
				return true;
			if (earlyExit != 0)
				break;
		}
		return false;
	}

	/**
	 * Message keys read by fillSingleCell at indices 0 and 1, filled once by the static
	 * initializer.
	 */
	private static final String[] lookupStrings;
	static {
		String[] lookupArr = new String[2];
		int lookupOffset = 0;
		// Each segment is preceded by its length, the first segment's length is given separately.
		String lookupKey = "";
		int lookupIDkey = lookupKey.length();
		int keyOffset = '\u001a';
		int i = -1;
		if (lookupKey.length() != 0) while (true) {
			i++;
			char[] chArray = lookupKey.substring(i, i + keyOffset).toCharArray();
			int elementIndex = 0;
			do {
				int xorOpCode;
				switch (elementIndex % 7) {
					case 0:
						xorOpCode = 53;
						break;
					case 1:
						xorOpCode = 19;
						break;
					case 2:
						xorOpCode = 112;
						break;
					case 3:
						xorOpCode = 47;
						break;
					case 4:
						xorOpCode = 125;
						break;
					case 5:
						xorOpCode = 28;
						break;
					default:
						xorOpCode = 87;
				}
				chArray[elementIndex] ^= (6 ^ xorOpCode);
				elementIndex++;
			} while (elementIndex < chArray.length);
			lookupArr[lookupOffset++] = new String(chArray).intern();
			i += keyOffset;
			if (i >= lookupIDkey)
				break;
			keyOffset = lookupKey.charAt(i);
		}
		lookupStrings = lookupArr;
	}

}
