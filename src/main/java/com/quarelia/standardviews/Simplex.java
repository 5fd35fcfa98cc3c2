package com.quarelia.standardviews;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A triangle of a Delaunay triangulation, held as the set of its corners.
 * Two triangles are the same only when they are the same object, so that
 * each stands once in a {@link SimplexGraph}.
 */
public class Simplex extends AbstractSet<Vertex> {

	private final List<Vertex> vertices;

	public Simplex(Vertex[] vertices) {
		this(Arrays.asList(vertices));
	}

	public Simplex(Collection<Vertex> vertices) {
		this.vertices = Collections.unmodifiableList(new ArrayList<Vertex>(vertices));
	}

	@Override
	public Iterator<Vertex> iterator() {
		return vertices.iterator();
	}

	@Override
	public int size() {
		return vertices.size();
	}

	/**
	 * Returns the facets of this triangle: the sets of corners that leave out
	 * one corner each.
	 */
	public List<Set<Vertex>> facets() {
		List<Set<Vertex>> facets = new ArrayList<Set<Vertex>>(vertices.size());
		for (Vertex left : vertices) {
			Set<Vertex> facet = new HashSet<Vertex>(vertices);
			facet.remove(left);
			facets.add(facet);
		}
		return facets;
	}

	/**
	 * Returns true when the two triangles share a facet.
	 */
	public boolean isNeighbour(Simplex other) {
		int shared = 0;
		for (Vertex v : vertices) {
			if (other.vertices.contains(v)) {
				shared++;
			}
		}
		return shared == vertices.size() - 1;
	}

	/**
	 * Returns the facets that belong to exactly one of the given triangles:
	 * the boundary of the region that they cover.
	 */
	public static Set<Set<Vertex>> boundary(Set<Simplex> simplices) {
		Set<Set<Vertex>> boundary = new HashSet<Set<Vertex>>();
		for (Simplex simplex : simplices) {
			for (Set<Vertex> facet : simplex.facets()) {
				if (!boundary.remove(facet)) {
					boundary.add(facet);
				}
			}
		}
		return boundary;
	}

	@Override
	public boolean equals(Object o) {
		return this == o;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(this);
	}
}
