package com.quarelia;

/**
 * The kind of selection that takes the rows of a field in the order of its collated elements (not the view state
 * of the same name in standardviews.common): ScrollBarView accepts it as a whole, its drop-down check box cleared.
 * Its kinds extend it.
 */
public abstract class CollationElementStream extends AbstractCachedBitSet {
}
