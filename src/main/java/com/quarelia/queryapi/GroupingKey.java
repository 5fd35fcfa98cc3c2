package com.quarelia.queryapi;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The key under which aggregate queries of one batch that read the same input with the same groupings are run
 * together as one query: their input and their groupings.
 */
final class GroupingKey {

	final QueryNode input;

	final List<Grouping> groupings;

	private GroupingKey(QueryNode input, List<Grouping> groupings) {
		this.input = input;
		this.groupings = groupings;
	}

	static GroupingKey of(AggregateQuery query) {
		return new GroupingKey(query.input, new ArrayList<>(query.groupings));
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof GroupingKey)) {
			return false;
		}
		final GroupingKey other = (GroupingKey) obj;
		return Objects.equals(input, other.input) && Objects.equals(groupings, other.groupings);
	}

	@Override
	public int hashCode() {
		return Objects.hash(input, groupings);
	}
}
