package com.quarelia.datamodel;

import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The members assigned to each item of a community, by the item's id (the collation lists of a {@link CollatedRecords}):
 * a community is collated when it holds any.
 */
public class CommunityAssignments {

	private final Locale locale;

	private final Map<Integer, Set<Integer>> assignments = new TreeMap<>();

	public CommunityAssignments(Locale locale) {
		this.locale = locale;
	}

	/** The number of items that have members assigned. */
	public int getCount() {
		return assignments.size();
	}

	/** The items by id, each with its members. */
	public Stream<Map.Entry<Integer, Set<Integer>>> getEntries() {
		return assignments.entrySet().stream();
	}

	/** The same as {@link #getEntries()}. */
	public Stream<Map.Entry<Integer, Set<Integer>>> entries() {
		return getEntries();
	}

	/** The same as {@link #getEntries()}: each item's members form one group. */
	public Stream<Map.Entry<Integer, Set<Integer>>> getGroups() {
		return getEntries();
	}

	/** The members of all the items, which pruning must keep (see {@link #getMembers()}). */
	public Set<Integer> getExcluded() {
		return getMembers();
	}

	/** The members of all the items. */
	public Set<Integer> getMembers() {
		return assignments.values().stream().flatMap(Collection::stream).collect(Collectors.toCollection(TreeSet::new));
	}

	/** Adds the members of the other's items to the items of the same id here. */
	public void merge(CommunityAssignments other) {
		other.assignments.forEach((id, members) -> assignments.computeIfAbsent(id, k -> new TreeSet<>()).addAll(members));
	}

	/** The assignments of the given items alone. */
	public CommunityAssignments withIds(int[] ids) {
		final CommunityAssignments result = new CommunityAssignments(locale);
		for (int id : ids) {
			final Set<Integer> members = assignments.get(id);
			if (members != null) {
				result.assignments.put(id, new TreeSet<>(members));
			}
		}
		return result;
	}
}
