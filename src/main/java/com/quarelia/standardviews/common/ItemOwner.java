package com.quarelia.standardviews.common;

import java.util.BitSet;

import javax.swing.JComponent;

/**
 * The owner of the items that an {@link ItemRenderer} paints: the component that shows them, the item that is
 * selected, the items that are accepted, and the rows that the owner has selected.
 */
public class ItemOwner {

	/** The component that shows the items (its cursor tells of a long update). */
	public final JComponent component;

	private ReportField selected;

	private final BitSet selectedBits = new BitSet();

	public ItemOwner(JComponent component) {
		this.component = component;
	}

	/** The item that is painted last, as the selected one; null when none is. */
	public ReportField getSelected() {
		return selected;
	}

	public void setSelected(ReportField selected) {
		this.selected = selected;
	}

	/** Whether the item is painted as accepted; none is by default. */
	public boolean accepts(ReportField item) {
		return false;
	}

	/** The rows that the owner has selected. */
	public BitSet getSelectedBits() {
		return selectedBits;
	}

	public void setSelectedBits(BitSet bits) {
		selectedBits.clear();
		if (bits != null) {
			selectedBits.or(bits);
		}
	}
}
