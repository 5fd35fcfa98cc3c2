/*
 * Generic tree navigation in which implementations supply the root and the child lookup, and
 * walkPath follows a list of keys from the root, one child per key.
 */
package com.quarelia.datamodel;

import java.util.LinkedList;

public interface TreeWalker<NODE, KEY> {
	public NODE getChild(NODE node, KEY key);

	public NODE getRoot();

	public KEY getChildKey(NODE node, KEY key);

	/**
	 * An empty path returns the root. When NodePath.getInternedStrings() is null, the walk stops
	 * after the first key and returns that child.
	 */
	default public NODE walkPath(LinkedList<KEY> path) {
		String[] internedStrings = NodePath.getInternedStrings();
		NODE current = this.getRoot();
		int i = 0;
		while (i < path.size()) {
			NODE node = current;
			// Each step's result goes straight into the next getChild call, so a null child is
			// passed on as it is.
			current = this.getChild(node, path.get(i++));
			if (internedStrings == null) break;
		}
		return current;
	}
}
