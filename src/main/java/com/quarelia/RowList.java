package com.quarelia;

import javax.swing.JComponent;

/**
 * The list of row components under the name dm's ItemsPanel uses: an
 * {@link ItemList} of rows (its rows, such as SummaryRow, take it as their
 * ItemList).
 *
 * @param <T> the kind of row
 */
public class RowList<T extends JComponent> extends ItemList<T> {

	/**
	 * @param limitLengthIfNecessary
	 *            whether the list scrolls when its rows don't fit
	 */
	public RowList(boolean limitLengthIfNecessary) {
		super(limitLengthIfNecessary);
	}
}
