package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The dictionary of the n-grams that a {@link Tokeniser} finds: each gram gets an id and keeps the text it was first
 * found as, and each gram has the links from the longer grams that were found around it.
 */
public class NodeRegistry {

	private static int[] guard;

	private final Map<String, Integer> ids = new HashMap<>();
	private final List<String> originals = new ArrayList<>();
	private final Map<Integer, Set<Integer>> incoming = new HashMap<>();

	public static int[] getGuard() {
		return guard;
	}

	/** The id of the gram, registered under the given original text where it is new. */
	public synchronized Integer registerNode(String gram, String original) {
		Integer id = ids.get(gram);
		if (id == null) {
			id = originals.size();
			ids.put(gram, id);
			originals.add(original);
		}
		return id;
	}

	/** The id of the gram, or null where it is not registered. */
	public synchronized Integer findId(String gram) {
		return ids.get(gram);
	}

	/** Links the first gram to the second (the second gets an incoming link from the first). */
	public synchronized void link(int from, int to) {
		incoming.computeIfAbsent(to, k -> new LinkedHashSet<>()).add(from);
	}

	/** The ids of the grams linked to the given one. */
	public synchronized Set<Integer> getIncoming(int id) {
		final Set<Integer> from = incoming.get(id);
		return from == null ? Collections.emptySet() : new LinkedHashSet<>(from);
	}
}
