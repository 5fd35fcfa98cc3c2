package com.quarelia;

/**
 * Which items of a table the choices of {@link ItemOptions} are taken from.
 */
public interface ItemPolicy {

	/** Every item. */
	ItemPolicy ALL = row -> true;

	boolean accepts(AbstractNode row);
}
