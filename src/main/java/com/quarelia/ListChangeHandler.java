package com.quarelia;

import javax.swing.JComponent;

/**
 * The list of row components under the name dm's ItemListChangeListener
 * extends: an {@link ItemList} whose subclass hears of each row added and
 * removed ({@link #onItemAdded}, {@link #onItemRemoved}).
 *
 * @param <T> the kind of row
 */
public class ListChangeHandler<T extends JComponent> extends ItemList<T> {

	/**
	 * @param limitLengthIfNecessary
	 *            whether the list scrolls when its rows don't fit
	 */
	public ListChangeHandler(boolean limitLengthIfNecessary) {
		super(limitLengthIfNecessary);
	}
}
