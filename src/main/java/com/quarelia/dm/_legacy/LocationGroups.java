package com.quarelia.dm._legacy;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The origin/destination pairs of a routing request grouped by one end: each entry holds one point of that end
 * ({@link #getRoot()}) and the points of the other end it is paired with. Every point carries a label of its own.
 */
public class LocationGroups {

	private final RootNode root;

	private final Map<VersionedValue, Set<VersionedValue>> groups = new LinkedHashMap<>();

	LocationGroups(final List<ReferencedException> pairs, final ItemLookup grouping) {
		this.root = grouping.getRoot();
		final Map<Coordinate2, VersionedValue> points = new LinkedHashMap<>();
		int count = 0;
		for (final ReferencedException pair : pairs) {
			final Coordinate2 keyPoint = grouping.findByKey(pair);
			VersionedValue key = points.get(keyPoint);
			if (key == null) {
				key = new VersionedValue(grouping.getNameAt(count++), keyPoint);
				points.put(keyPoint, key);
			}
			final Coordinate2 tagPoint = grouping.findByTag(pair);
			VersionedValue tag = points.get(tagPoint);
			if (tag == null) {
				tag = new VersionedValue(grouping.getDescriptionAt(count++), tagPoint);
				points.put(tagPoint, tag);
			}
			Set<VersionedValue> set = groups.get(key);
			if (set == null) {
				set = new LinkedHashSet<>();
				groups.put(key, set);
			}
			set.add(tag);
		}
	}

	/** @return the end the groups are keyed by */
	public RootNode getRoot() {
		return root;
	}

	public Set<Map.Entry<VersionedValue, Set<VersionedValue>>> entries() {
		return Collections.unmodifiableMap(groups).entrySet();
	}

	public int size() {
		return groups.size();
	}
}
