package com.quarelia;

import java.util.List;

/**
 * Collects the first tab, leaf or group, whose name is the given one.
 */
class NameMatchingVisitor extends TreeVisitor {
	final String name;
	final List<TabNode> results;

	NameMatchingVisitor(TabNode owner, String name, List<TabNode> results) {
		super();
		this.name = name;
		this.results = results;
	}

	@Override
	public boolean enterNode(TabNode node) {
		if (results.isEmpty() && name != null && name.equals(node.name)) {
			results.add(node);
		}
		return super.enterNode(node);
	}

	@Override
	public boolean shouldContinue() {
		return results.isEmpty();		// Collect one is enough
	}
}
