package com.quarelia.dm._legacy;

import java.util.Set;
import java.util.TreeSet;

/**
 * Rewires a model around a group being made or taken apart: remembers the names of the nodes that move into
 * or out of the group, and points the blocks outside that read from them at the block that now stands for them.
 */
class ModelGroup {

	final ModelManager manager;
	private final Set<String> memberNames = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);

	/**
	 * @param node the first node of the nodes being grouped, or the group node being taken apart
	 */
	ModelGroup(ModelManager manager, ModelNode node) {
		this.manager = manager;
		memberNames.add(node.getState().name);
		for (ModelNode descendant : node.getDescendants(false))
			memberNames.add(descendant.getState().name);
		for (ModelNode child : node.getChildren())
			memberNames.add(child.getState().name);
	}

	/**
	 * Points the inputs of the blocks outside {@code target} that read from a remembered node at {@code target};
	 * a group made here takes as its inputs those that its members read from outside it.
	 */
	void apply(DataModel model, BlockBase target) {
		Set<String> inside = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		if (target instanceof ChildModelBlock)
			inside.addAll(((ChildModelBlock) target).childModel.getBlockNames());
		inside.add(target.name);

		for (BlockBase block : model.blockList) {
			if (block == null || inside.contains(block.name))
				continue;
			for (int i = 0; i < block.inputBlockNames.size(); i++) {
				String input = block.inputBlockNames.getItem(i);
				if (input != null && memberNames.contains(input))
					block.inputBlockNames.setItem(i, target.name);
			}
		}

		if (target instanceof ChildModelBlock) {
			ChildModelBlock group = (ChildModelBlock) target;
			group.inputBlockNames.clear();
			for (BlockBase member : group.childModel.blockList)
				for (String input : member.getInputBlockNameList())
					if (!inside.contains(input) && !group.inputBlockNames.containsItem(input))
						group.inputBlockNames.add(input);
		}
	}
}
