package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Collects, while an XML document is scanned, how often each element or attribute path occurs,
 * the first value seen at it and which paths lie directly below each path.
 */
class PathCollector {

	private final Map<NodePath, Integer> counts = new HashMap<>();
	private final Map<NodePath, String> samples = new HashMap<>();
	private final Map<NodePath, Set<NodePath>> children = new HashMap<>();

	/** A value was seen at valuePath, while the scan stood at path. */
	void addValue(List<Object> path, List<Object> valuePath, String value) {
		NodePath node = new NodePath(valuePath);
		samples.putIfAbsent(node, value);
		addChild(new NodePath(path), node);
	}

	/** The child name occurred count times in one instance of the parent path. */
	void addCount(List<Object> parentPath, Object childName, int count) {
		List<Object> childPath = new ArrayList<>(parentPath);
		childPath.add(childName);
		NodePath child = new NodePath(childPath);
		counts.merge(child, count, Integer::sum);
		addChild(child, child);
	}

	private void addChild(NodePath path, NodePath node) {
		if (node.size() > 0) {
			children.computeIfAbsent(node.parent(), k -> new LinkedHashSet<>()).add(node);
		}
		if (path.size() > 1 && !path.equals(node)) {
			children.computeIfAbsent(path.parent(), k -> new LinkedHashSet<>()).add(path);
		}
	}

	/** The paths directly below the path, in the order they were first seen. */
	Set<NodePath> childrenOf(NodePath path) {
		Set<NodePath> result = children.get(path);
		return result == null ? new LinkedHashSet<>() : new LinkedHashSet<>(result);
	}

	/** How often the path occurred (x), the number of paths directly below it (y) and the first value seen at it (label). */
	Viewport statsOf(NodePath path) {
		Integer count = counts.get(path);
		return new Viewport(count == null ? 0 : count, childrenOf(path).size(), 0, 0, samples.get(path));
	}
}
