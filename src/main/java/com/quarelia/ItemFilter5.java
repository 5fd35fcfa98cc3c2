/*
 * Filters against one Preference. Items pass when their root equals it, and scopes pass only when
 * they are an ExactRestriction that matches it. Children are allowed under DefaultValue,
 * CaseInsensitiveName or LowercaseValue paths.
 */
package com.quarelia;

public class ItemFilter5 extends AcceptAllFilter3 {

	private final Preference criterion;

	public ItemFilter5(Preference criterion) {
		this.criterion = criterion;
	}

	@Override
	public boolean allowsChildren(PanelSource path) {
		if (path instanceof DefaultValue) {
			return true;
		} else if (path instanceof CaseInsensitiveName) {
			return true;
		} else if (path instanceof LowercaseValue) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean accepts(Key2 path) {
		return path.getRoot().equals(this.criterion);
	}

	@Override
	public boolean acceptsScope(Property path) {
		if (path instanceof ExactRestriction) {
			return ((ExactRestriction)path).matches(this.criterion);
		} else {
			return false;
		}
	}

}
