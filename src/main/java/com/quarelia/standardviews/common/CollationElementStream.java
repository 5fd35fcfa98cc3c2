package com.quarelia.standardviews.common;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.DataTable2;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The state of a standard view ({@link AbstractStandardView#viewState}): its items ({@link #cells}), the frame
 * that they span ({@link #axes}), and the selection that they follow. It owns the items that the cells paint.
 */
public class CollationElementStream extends ItemOwner {

	public final AbstractStandardView view;

	/** The items of the view. */
	public final ItemCollection cells;

	/** The links between the items. */
	public final LinkRenderer links;

	/** The frame of the items: its bounds are the content of the view. */
	public final Axes axes;

	/** The selection of the view's rows; null until one is set. */
	private AbstractCachedBitSet bitSet;

	public CollationElementStream(AbstractStandardView view) {
		super(view);
		this.view = view;
		this.cells = new ItemCollection(view, this);
		this.links = new LinkRenderer(view, this);
		this.axes = new Axes();
	}

	/** Points are painted as accepted where the view shows their series. */
	@Override
	public boolean accepts(ReportField item) {
		return item instanceof PointElement && view.accepts((PointElement) item);
	}

	public ArrayList<ReportField> getItems() {
		return cells.getItems();
	}

	/**
	 * Makes the given items the selected ones.
	 *
	 * @param items the items to select
	 * @param clear whether the other items are deselected
	 * @param notify whether the view's selection follows at once
	 */
	public void applyItems(Collection items, boolean clear, boolean notify) {
		for (ReportField item : cells.getItems()) {
			if (items.contains(item)) {
				item.setSelected(true);
			} else if (clear) {
				item.setSelected(false);
			}
		}
		if (notify) {
			updateSelection();
		}
	}

	public AbstractCachedBitSet getBitSet() {
		return bitSet;
	}

	public void setBitSet(AbstractCachedBitSet bitSet) {
		this.bitSet = bitSet;
		updateSelection();
	}

	/** The selected rows follow the view's selection, and the items the rows. */
	public void updateSelection() {
		final DataTable2 table = view.context.getModel();
		setSelectedBits(bitSet == null || table == null ? null : bitSet.getBits(table));
		cells.filterByRelation();
	}

	/** The labels of the items are made again. */
	public void updateAnnotations() {
		cells.resetLabels();
	}

	/** The range settings changed: the frame is measured again. */
	public void updateRanges() {
		axes.invalidate();
	}

	/** Brings the state up to date: all of it when {@code rebuild} is set, else the frame and the labels' places. */
	public void refresh(boolean rebuild) {
		if (rebuild) {
			rebuild();
		} else {
			axes.invalidate();
			cells.invalidate();
		}
	}

	public void rebuild() {
		cells.reload();
		axes.reload();
	}

	/** Removes the items. */
	public void clear() {
		cells.clearItems();
		setSelected(null);
		axes.invalidate();
	}

	/** The frame of the items: the bounds that the items cover, measured again after {@link #invalidate()}. */
	public class Axes extends PlotItem {

		private boolean valid;

		Axes() {
			super(view, null);
		}

		public void invalidate() {
			valid = false;
		}

		/** Measures the items again. */
		public void reload() {
			if (!cells.getItems().isEmpty()) {
				cells.computeBounds();
				setBounds(cells.getBounds4());
			} else {
				setBounds(new Rectangle2D.Float());
			}
			valid = true;
		}

		/** Measures the items again where they changed. */
		public void update() {
			if (!valid) {
				reload();
			}
		}

		/** The bounds of the items; empty before they are measured. */
		public Rectangle2D.Float getBounds() {
			final Rectangle2D.Float r = getBounds4();
			return r == null ? new Rectangle2D.Float() : r;
		}
	}
}
