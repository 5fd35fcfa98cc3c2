package com.quarelia;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A node of the tree that {@link TreeFormatter} builds from endpoint paths: one segment of a path, with the
 * nodes of the next segments below it (in the order they were first met) and what the endpoint at it tells.
 */
public class PathNode {

	private final String name;

	/** The nodes of the next segments, by segment. */
	public final Map<String, PathNode> children = new LinkedHashMap<String, PathNode>();

	/** The description of the endpoint at this node, or null. */
	public String description;

	/** Whether the endpoint at this node is flagged. */
	public boolean flagged;

	/** A note that the node's line is listed under instead of a path of its own, or null. */
	public String note;

	/** The path to this node as the formatter shows it, and the text after it; set while the tree is written. */
	public String pathLabel;
	public String pathSuffix;

	public PathNode(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	/** Whether this node or a node below it is flagged. */
	public boolean containsFlag() {
		if (this.flagged) {
			return true;
		}
		for (PathNode child : this.children.values()) {
			if (child.containsFlag()) {
				return true;
			}
		}
		return false;
	}
}
