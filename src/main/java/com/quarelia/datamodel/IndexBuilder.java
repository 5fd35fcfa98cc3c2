package com.quarelia.datamodel;

import com.quarelia.ResultMatcher;
import com.quarelia.util.ThreadClockContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Works out the execution plan of a {@link TextIndex}: the blocks to run, each after the blocks
 * it takes its inputs from, and the steps in which blocks can run at the same time.
 */
class IndexBuilder {

	private final ArrayList<String> keys = new ArrayList<>();
	private final Map<String, OAuthRequestContext> entries = new LinkedHashMap<>();
	private final Set<Group> items = new LinkedHashSet<>();
	private final Map<String, Set<Group>> groups = new HashMap<>();
	private final Map<String, Set<String>> relations = new LinkedHashMap<>();

	/**
	 * @param source the blocks of the workflow
	 * @param strict whether a name that names no block is an error (else it is left out)
	 * @param sensitivity the order of the blocks that do not depend on each other
	 * @param filterMode whether the blocks that the named blocks take their inputs from run too
	 * @param names the names of the blocks to run
	 * @param tracker where the blocks' activity timers measure, or null for none
	 * @param progress the result matcher of the run
	 */
	IndexBuilder(BlockGraph source, boolean strict, MatchSettings sensitivity, boolean filterMode, Collection<String> names, ThreadClockContext tracker, ResultMatcher progress) {
		final Set<String> wanted = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		for (String name : names) {
			final Block<?> block = source.getBlock(name);
			if (block == null) {
				if (strict) throw new IllegalArgumentException(name);
				continue;
			}
			wanted.add(block.name);
		}
		if (filterMode) {
			wanted.addAll(source.getInputNamesFor(new ArrayList<>(wanted)));
		}

		// the direct inputs of each block, among the blocks that run
		for (String name : wanted) {
			final Set<String> inputs = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
			final Block<?> block = source.getBlock(name);
			for (BlockInput input : block.inputs) {
				if (input != null && wanted.contains(input.blockName)) inputs.add(input.blockName);
			}
			relations.put(name, inputs);
		}

		// steps: each block runs in the step after the last of its inputs
		final Set<String> done = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		final List<String> left = new ArrayList<>(wanted);
		left.sort(sensitivity);
		while (!left.isEmpty()) {
			final Group step = new Group(items.size());
			for (String name : left) {
				if (done.containsAll(relations.get(name))) step.add(name);
			}
			if (step.getNames().isEmpty()) {
				// the first of the remaining blocks feed each other: they run in the given order
				for (String name : left) {
					final Set<String> before = inputsOf(name, done);
					boolean first = before.contains(name);
					for (String other : before) if (!inputsOf(other, done).contains(name)) first = false;
					if (first) step.add(name);
				}
			}
			for (String name : step.getNames()) {
				keys.add(name);
				final Block<?> block = source.getBlock(name);
				entries.put(name, new OAuthRequestContext(block, ParticipationMode.OFF, false, null, tracker == null ? null : tracker.create(name)));
				groups.computeIfAbsent(name, n -> new LinkedHashSet<>()).add(step);
			}
			done.addAll(step.getNames());
			left.removeAll(step.getNames());
			items.add(step);
		}
	}

	private Set<String> inputsOf(String name, Set<String> done) {
		final Set<String> found = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		final List<String> todo = new ArrayList<>(relations.get(name));
		while (!todo.isEmpty()) {
			final String next = todo.remove(todo.size() - 1);
			if (!done.contains(next) && found.add(next)) todo.addAll(relations.get(next));
		}
		return found;
	}

	ArrayList<String> getKeys() {
		return keys;
	}

	Map<String, OAuthRequestContext> getEntries() {
		return entries;
	}

	Set<Group> getItems() {
		return items;
	}

	Map<String, Set<Group>> getGroups() {
		return groups;
	}

	Map<String, Set<String>> getRelations() {
		return relations;
	}
}
