package com.quarelia.util;

import java.util.ArrayList;

/**
 * A vertex of the graph that {@link StronglyConnectedComponents} searches: its key, the vertices its edges lead to,
 * and the two numbers of Tarjan's algorithm (the visit index, -1 until visited, and the lowest index it reaches).
 */
class TreeNode2 {

	final StronglyConnectedComponents<?> owner;

	final Object key;

	final ArrayList<TreeNode2> children = new ArrayList<TreeNode2>();

	/** The index at which the search visited this vertex; -1 while not visited. */
	int rank = -1;

	/** The lowest visit index reachable from this vertex within the search (its low link). */
	int depth = -1;

	TreeNode2(final StronglyConnectedComponents<?> owner, final Object key) {
		this.owner = owner;
		this.key = key;
	}

	/** Whether the other vertex stands for the same key. */
	boolean sameKey(final TreeNode2 other) {
		return other != null && (key == null ? other.key == null : key.equals(other.key));
	}
}
