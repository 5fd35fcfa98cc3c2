package com.quarelia.dm._legacy;

import com.quarelia.util.AppException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A level that a campaign performance report groups its rows by (see {@link ReportSettings2#groupByLevels}), with the
 * name that the report request gives it. The levels are not in the tree, so the enum names none.
 */
public enum GroupByLevel {
	;

	/** The name of the level in the report request. */
	public final String internalName;

	GroupByLevel(String internalName) {
		this.internalName = internalName;
	}

	/** The levels of the given names (internal or constant names), in order; AppException for an unknown name. */
	public static List<GroupByLevel> fromNames(final Collection<String> names) throws AppException {
		final List<GroupByLevel> levels = new ArrayList<>(names.size());
		for (final String n : names) {
			GroupByLevel found = null;
			for (final GroupByLevel l : values()) {
				if (n.equals(l.internalName) || l.name().equals(n)) {
					found = l;
					break;
				}
			}
			if (found == null)
				throw new AppException(n);
			levels.add(found);
		}
		return levels;
	}
}
