package com.quarelia.util;

/**
 * Gives the text that stands for an item where items are listed, as {@link StringUtil#join(Iterable, String, AbstractLabeler)} does.
 */
public abstract class AbstractLabeler<T> {

	/** Answers the text for the item. */
	public abstract String describe(T item);
}
