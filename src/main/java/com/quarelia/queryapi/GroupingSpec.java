package com.quarelia.queryapi;

/**
 * A grouping of a view option (split, colour, stack) given by its mode: a {@link Grouping} whose type is the
 * grouping type of the same name.
 */
public class GroupingSpec extends Grouping {

	public GroupingSpec(String inputField, GroupingMode mode, String name) {
		super(inputField, typeOf(mode), name);
	}

	public GroupingSpec(String inputField, GroupingMode mode, Double histogramInterval, String name) {
		super(inputField, typeOf(mode), histogramInterval, name);
	}

	private static GroupingType typeOf(GroupingMode mode) {
		return mode == null ? null : GroupingType.valueOf(mode.name());
	}
}
