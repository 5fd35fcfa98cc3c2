package com.quarelia.standardviews.common;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The laid-out cells of a chart ({@link ChartModel#cellLayout}): all of them in order and, when the
 * layout keys them, by key, with the shape each one was given.
 */
public class CellLayout {

	public final List<CellKind> items = new ArrayList<CellKind>();

	/** The cells by key, or null when the layout does not key them. */
	public Map<Object, CellKind> cellsByKey;

	private final Map<CellKind, Shape> shapes = new java.util.HashMap<CellKind, Shape>();

	public void add(CellKind cell, Shape shape) {
		items.add(cell);
		shapes.put(cell, shape);
	}

	public Shape getCellShape(CellKind cell) {
		return shapes.get(cell);
	}

	/** The id of the cell that was given the shape, or -1 where no cell has it. */
	public int getItemIndex(Shape shape) {
		for (CellKind cell : items) {
			if (shapes.get(cell) == shape) {
				return cell.getId();
			}
		}
		return -1;
	}

	/** Drops the given cells and their shapes (those that a renderer laid out before it lays out again). */
	public void removeAll(Collection<? extends CellKind> cells) {
		for (CellKind cell : cells) {
			items.remove(cell);
			shapes.remove(cell);
			if (cellsByKey != null) {
				cellsByKey.values().remove(cell);
			}
		}
	}

	public void clear() {
		items.clear();
		shapes.clear();
		if (cellsByKey != null) {
			cellsByKey.clear();
		}
	}
}
