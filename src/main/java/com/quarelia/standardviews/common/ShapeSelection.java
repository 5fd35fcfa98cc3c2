package com.quarelia.standardviews.common;

import com.quarelia.DataTable2;

import java.awt.Point;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;

/**
 * The selection of a standard view's items ({@link AbstractStandardView#selection}) that the
 * {@link ShapeTool}s drive: the item under the mouse (highlighted), the selected items, the items that a drag
 * reaches, and the rows that the selected items stand for, which {@link #commit()} hands to the view's state.
 */
public class ShapeSelection {

	private final AbstractStandardView view;

	/** Finds and selects the items. */
	public final Selector selector = new Selector();

	/** Finds the items that a drag of others reaches. */
	public final Dragger dragger = new Dragger();

	private ReportField highlighted;

	private boolean active = true;

	public ShapeSelection(AbstractStandardView view) {
		this.view = view;
	}

	/** The topmost item at the point, or null. */
	public ReportField find(Point p, boolean requireVisible) {
		return view.viewState.cells.findItemAt(p, requireVisible);
	}

	/** The items that lie in the shape. */
	public ArrayList findInShape(Shape shape, boolean onlyVisible) {
		return view.viewState.cells.findItemsIn(shape, onlyVisible);
	}

	/** The item under the mouse, or null. */
	public ReportField getHighlighted() {
		return highlighted;
	}

	/** Makes the item the one under the mouse; the view is painted again when {@code repaint} is set. */
	public void setHighlighted(ReportField item, boolean repaint) {
		this.highlighted = item;
		if (repaint) {
			view.repaint();
		}
	}

	/** The selected items. */
	public Collection getSelected() {
		return view.viewState.cells.getSelectedItems();
	}

	/** The selected items that are points ({@link PointElement}s). */
	public Collection<PointElement> getPoints() {
		final ArrayList<PointElement> points = new ArrayList<PointElement>();
		final Collection selected = getSelected();
		if (selected != null) {
			for (Object item : selected) {
				if (item instanceof PointElement) {
					points.add((PointElement) item);
				}
			}
		}
		return points;
	}

	/** Selects or deselects the item; the view's rows follow at once when {@code commit} is set and the selection is active. */
	public void setItemSelected(ReportField item, boolean selected, boolean commit) {
		item.setSelected(selected);
		if (commit && active) {
			commit();
		}
	}

	public boolean isActive() {
		return active;
	}

	/** While a drag runs the selection is not active. */
	public void setActive(boolean active) {
		this.active = active;
	}

	/** The rows of the selected items become the rows that the view's state has selected. */
	public void commit() {
		final DataTable2 table = view.context.getTable();
		final BitSet bits = new BitSet();
		for (Object o : getSelected()) {
			final ReportField item = (ReportField) o;
			if (item.binding != null && table != null) {
				bits.or(item.binding.getBits(table));
			}
		}
		view.viewState.setSelectedBits(bits);
		view.repaint();
	}

	/** Finds and selects the items. */
	public class Selector {

		public ReportField find(Point p, boolean requireVisible) {
			return ShapeSelection.this.find(p, requireVisible);
		}

		public Collection getSelected() {
			return ShapeSelection.this.getSelected();
		}

		/** Makes the items the selected ones. */
		public void select(Collection items) {
			view.viewState.applyItems(items, true, false);
		}
	}

	/** Finds the items that a drag of others reaches: the items linked to them. */
	public class Dragger {

		public Collection getTargets(Collection items) {
			return view.viewState.cells.getTargets(items);
		}
	}
}
