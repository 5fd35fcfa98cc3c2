package com.quarelia.standardviews;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The triangles of a triangulation and which of them share an edge.
 */
public class SimplexGraph {

	private final Map<Simplex, Set<Simplex>> neighbours = new HashMap<Simplex, Set<Simplex>>();

	public SimplexGraph(Simplex first) {
		neighbours.put(first, new HashSet<Simplex>());
	}

	public boolean containsNode(Simplex simplex) {
		return simplex != null && neighbours.containsKey(simplex);
	}

	public Iterator<Simplex> nodeIterator() {
		return Collections.unmodifiableSet(neighbours.keySet()).iterator();
	}

	/**
	 * Returns the triangles that share an edge with the given one.
	 */
	public Set<Simplex> neighbors(Simplex simplex) {
		Set<Simplex> set = neighbours.get(simplex);
		return set == null ? new HashSet<Simplex>() : new HashSet<Simplex>(set);
	}

	/**
	 * Returns the neighbour of the given triangle that lies across the edge
	 * opposite the given corner, or null when there is none.
	 */
	public Simplex findNode(Vertex corner, Simplex simplex) {
		Set<Simplex> set = neighbours.get(simplex);
		if (set == null) {
			return null;
		}
		for (Simplex neighbour : set) {
			if (!neighbour.contains(corner)) {
				return neighbour;
			}
		}
		return null;
	}

	/**
	 * Takes the removed triangles out and links the added ones to each other
	 * and to the triangles around the removed ones.
	 */
	public void replaceNodes(Set<Simplex> removed, Set<Simplex> added) {
		Set<Simplex> candidates = new HashSet<Simplex>();
		for (Simplex simplex : removed) {
			Set<Simplex> set = neighbours.remove(simplex);
			if (set != null) {
				candidates.addAll(set);
			}
		}
		candidates.removeAll(removed);
		for (Simplex candidate : candidates) {
			neighbours.get(candidate).removeAll(removed);
		}
		for (Simplex simplex : added) {
			neighbours.put(simplex, new HashSet<Simplex>());
		}
		candidates.addAll(added);
		for (Simplex simplex : added) {
			for (Simplex candidate : candidates) {
				if (candidate != simplex && simplex.isNeighbour(candidate)) {
					neighbours.get(simplex).add(candidate);
					neighbours.get(candidate).add(simplex);
				}
			}
		}
	}
}
