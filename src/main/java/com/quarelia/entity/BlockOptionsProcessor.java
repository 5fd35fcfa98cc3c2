package com.quarelia.entity;

import com.quarelia.ContextSupplier;
import com.quarelia.ProjectModel3;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockDefinition;
import com.quarelia.datamodel.BlockWrapper;
import com.quarelia.util.ApplyException;

/** Applies options to a block of a project, for the definition of the block (see {@link LoadedItem#getProcessor()}). */
class BlockOptionsProcessor {

	private final BlockDefinition definition;
	private final ProjectModel3 workflow;

	BlockOptionsProcessor(BlockDefinition definition, ProjectModel3 workflow) {
		this.definition = definition;
		this.workflow = workflow;
	}

	/** The kind of block that the options are for: options of one kind apply only to a block of that kind. */
	public Object getKey() {
		return definition == null ? null : definition.getInternalName();
	}

	/** Sets the changed options on the project's block that the baseline names. */
	public void apply(BlockWrapper baseline, BlockWrapper changed, ContextSupplier settings) {
		for (Block block : workflow.workflow.blocks) {
			if (block.name.equalsIgnoreCase(baseline.name)) {
				block.options = BeanUtils3.copy(changed.options);
				return;
			}
		}
		throw new ApplyException(baseline.name);
	}

	/** Checks the options of the block against its definition; fails where they are not valid. */
	@SuppressWarnings("unchecked")
	public void apply(Block baseline, ContextSupplier settings) {
		if (definition != null && !definition.isValid(baseline.options))
			throw new ApplyException(baseline.name);
	}
}
