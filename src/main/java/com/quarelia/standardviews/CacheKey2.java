/*
 * Pairs an attribute with a set of measure ids as a value key; equals and hashCode both combine
 * the two fields, each tolerating null, so equal pairs find the same map entry.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.Attribute2;

import java.util.Set;

/**
 * The key of a cached scale range: the attribute that the range is for and
 * the measures that share the scale.
 */
public class CacheKey2 {

	public final Attribute2 attribute;

	private final Set<Integer> measureIds;

	public CacheKey2(final Attribute2 attribute, final Set<Integer> measureIds) {
		this.attribute = attribute;
		this.measureIds = measureIds;
	}

	public Set<Integer> getMeasureIds() {
		return measureIds;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof CacheKey2)) {
			return false;
		}
		final CacheKey2 other = (CacheKey2) o;
		// Set equality ignores order, so ids {1,2} and {2,1} match; the set is stored as passed,
		// so changing it after use as a key changes the hash.
		return (attribute == null ? other.attribute == null : attribute.equals(other.attribute))
				&& (measureIds == null ? other.measureIds == null : measureIds.equals(other.measureIds));
	}

	@Override
	public int hashCode() {
		return 31 * (attribute == null ? 0 : attribute.hashCode()) + (measureIds == null ? 0 : measureIds.hashCode());
	}

	@Override
	public String toString() {
		return attribute + "" + measureIds;
	}
}
