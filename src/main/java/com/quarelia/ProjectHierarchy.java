package com.quarelia;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab hierarchy of a project as its panels look it up ({@link ProjectRegistry#project}): the classes (tabs and
 * the folders that hold them) by name, and the levels of the hierarchy.
 */
public class ProjectHierarchy {

	private final ProjectRegistry registry;

	ProjectHierarchy(ProjectRegistry registry) {
		this.registry = registry;
	}

	/** The index of the classes by name: this hierarchy. */
	public ProjectHierarchy getClassIndex() {
		return this;
	}

	/** The classifications (levels) of the hierarchy: this hierarchy. */
	public ProjectHierarchy getClassifications() {
		return this;
	}

	/** The node of the tab or folder of the given name; null where the hierarchy has none. */
	public ClassNode findClass(String name) {
		return name == null ? null : this.registry.tabState.getHierarchyRoot().find(name);
	}

	/**
	 * One node for each level of the hierarchy under the node of the given name (under the root where no node has
	 * that name), the top level first.
	 */
	public List<ClassNode> forAttribute(String attribute) {
		final ClassNode root = this.registry.tabState.getHierarchyRoot();
		ClassNode top = attribute == null ? null : root.find(attribute);
		if (top == null)
			top = root;
		final List<ClassNode> levels = new ArrayList<>();
		for (ClassNode node : top.flatten()) {
			if (node.getLevel() - top.getLevel() > levels.size())
				levels.add(node);
		}
		return levels;
	}
}
