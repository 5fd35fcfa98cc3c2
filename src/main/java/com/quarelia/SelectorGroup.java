package com.quarelia;

/**
 * The groups of action types that the field selectors offer, as the {@link TypeFilter}s that they take (the same
 * groups as {@link ValueFilter}'s).
 */
public final class SelectorGroup {

	public static final TypeFilter GROUP_TWO = new TypeFilter(ValueFilter.allExcept(Action4.TYPE_TWO));

	public static final TypeFilter GROUP_THREE = new TypeFilter(Action4.TYPE_THREE, Action4.TYPE_OTHER);

	private SelectorGroup() {
	}
}
