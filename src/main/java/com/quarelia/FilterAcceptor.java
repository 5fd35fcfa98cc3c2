package com.quarelia;

/**
 * A bean part that takes a change of names (a {@link BlockVisitor}) under the name
 * {@link #acceptsFilter} (PerFieldSettings, CustomViewConfigModel). The {@link Visitable}
 * hook that the containers call hands the visitor on to it.
 */
public interface FilterAcceptor extends Visitable {

	/** Lets the change run through this part; true where it took the change. */
	boolean acceptsFilter(BlockVisitor filter) throws FilterException;

	@Override
	default boolean applyChange(BlockVisitor visitor) throws FilterException {
		return acceptsFilter(visitor);
	}
}
