package com.quarelia.dm._legacy;

import com.quarelia.pub.EditorFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry of the item tree's folder list: a block of the project (its preset) and the blocks that are dragged with
 * it, the block and the blocks of its group.
 */
public class TypeRegistry {

	/** The block that the entry stands for; selected on the flow panel when the entry is selected. */
	public final BlockBase preset;

	/** The blocks that a drag of the entry carries; null where the entry has nothing to drag. */
	public final BlockBase[] nodes;

	public TypeRegistry(BlockBase preset, BlockBase[] nodes) {
		this.preset = preset;
		this.nodes = nodes;
	}

	/** One entry for each top-level block of the project's model, in the model's order. */
	public static List<TypeRegistry> loadTypes(EditorFactory project) {
		List<TypeRegistry> types = new ArrayList<TypeRegistry>();
		if (project == null || project.getProject() == null) {
			return types;
		}
		ModelManager model = WorkspaceHost.getInstance(project.getProject()).getStore();
		for (ModelNode node : model.getTopLevelNodes()) {
			ModelNode[] children = node.getChildren();
			BlockBase[] blocks = new BlockBase[children.length + 1];
			blocks[0] = node.getState();
			for (int i = 0; i < children.length; i++) {
				blocks[i + 1] = children[i].getState();
			}
			types.add(new TypeRegistry(node.getState(), blocks));
		}
		return types;
	}

	@Override
	public String toString() {
		return preset.getNameOrDefault();
	}
}
