/*
 * Turns mouse activity over a scrolling label panel into hover feedback and sort changes. Moving
 * the pointer hit-tests a header cell and hands it to the panel's hover update, and leaving the
 * panel clears the hover with null. Clicking over a label copies the view's shared state, toggles
 * the sort on an axis through toggleSortOrder, and applies the copy back to the view. The
 * constructor registers the handler with the dispatchers, so creating it is all that is needed to
 * wire it to the panel.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.MouseDispatcher;
import com.quarelia.pub.ClickDispatcher;
import com.quarelia.util.ValueUtils;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.event.MouseInputAdapter;

public class LabelSortMouseHandler extends MouseInputAdapter {

	private final ScrollingLabelsPanel p;

	public LabelSortMouseHandler(ScrollingLabelsPanel panel) {
		this.p = panel;
		// Both listener kinds are registered because hover depends on motion events and sorting
		// depends on click events.
		MouseDispatcher.addMouseListener((Component) this.p, (MouseListener) this);
		MouseDispatcher.addMouseMotionListener((Component) this.p, (MouseMotionListener) this);
		ClickDispatcher.register(this.p);
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		final SortableHeaderCell hit = p.hitTest(e.getPoint());
		p.updateHover(hit);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		p.updateHover((SortableHeaderCell) null);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		final boolean inited = SortableHeaderCell.isInited();
		final AbstractStandardView view = this.p.chart.view;
		// The sort is changed on a copy and takes effect only when applyState hands the copy back
		// to the view.
		final SharedView state = view.getState().copy();
		if(p.isOverLabel()) {
			SortableHeaderCell hit = p.hitTest(e.getPoint());
			// Vertical panels set the first axis pane (true), with labels on the right making
			// descending the preferred order; when inited is true the method stops here, otherwise
			// it falls through and also sets the second pane.
			if (p.vertical) {
				boolean preferNegative = state.layout.rowLabelPosition == ExcelLimits.RIGHT;
				state.sorting.setSortAxisPanes(true, toggleSortOrder(state.sorting._sortAxisPaneH, hit, preferNegative));
				view.applyState(state);
				if (inited) return;
			}
			// Column labels at the bottom make descending the preferred first order for this axis.
			boolean preferNegative = state.layout.columnLabelPosition == LabelPosition.BOTTOM;
			state.sorting.setSortAxisPanes(false, toggleSortOrder(state.sorting._sortAxisPaneV, hit, preferNegative));
			view.applyState(state);
		}
	}

	/**
	 * Toggles Sort Order
	 */
	public AxisSortOptions toggleSortOrder(AxisSortOptions sort, SortableHeaderCell hit, boolean preferredOrderIsDescending) {
		// Returns null when nothing was hit. When the axis has no sort, or sorts by another
		// attribute, it returns a new sort on the hit attribute in the preferred order. When the
		// axis already sorts by this attribute and the current ascending flag equals
		// preferredOrderIsDescending, the new sort's order is inverted and returned if the
		// notInited check allows it; otherwise null is returned. For example, with preferred
		// descending true and current ascending true, the result is the new sort with its
		// ascending flag flipped.
		final boolean notInited = SortableHeaderCell.isNotInited();
		if (hit == null) {
			return null;
		} else {
			final AttributeBase attribute = hit.column.grid.getAttribute();
			// The new sort starts in the preferred order, and the branches below decide whether to
			// keep it, flip it or discard it.
			final AxisSortOptions newValue = new AxisSortOptions(BreakdownOptions.of(attribute), preferredOrderIsDescending);
			if (sort != null && sort.address != null) {
				final ChartItemList model = hit.getModel();
				if (ValueUtils.equalObjects(sort.address.getAddressText(model), attribute)) {
					if (sort.ascending.booleanValue() == preferredOrderIsDescending) {
						newValue.ascending = !newValue.ascending; // next
						if (!notInited) return newValue;
					}
					return null;
				}
				return newValue;
			} else {
				return newValue;
			}
		}
	}
	
}
