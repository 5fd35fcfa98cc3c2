package com.quarelia.standardviews;

import com.quarelia.ItemInfo;
import com.quarelia.datamodel.AbstractWorkflowModel;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockDefinition;
import com.quarelia.datamodel.BlockGraph;
import com.quarelia.datamodel.DataSetRef;
import com.quarelia.datamodel.DefinitionRegistry;
import com.quarelia.datamodel.WorkflowBlock;

import java.util.List;

/**
 * One data set of an item's list opened for the query API (entity EntryProvider): the guid of its data (title) and the
 * workflow model that reads it (view), made by the definition of the block that outputs it. A second class beside
 * com.quarelia.ViewInfo (a recorded mouse event's component), which can't serve.
 */
public final class ViewInfo2 {

	public final String title;
	public final AbstractWorkflowModel view;

	private ViewInfo2(final String title, final AbstractWorkflowModel view) {
		this.title = title;
		this.view = view;
	}

	/** The data set at the index of the list, opened for the item; null where its block is gone or makes no model. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static ViewInfo2 openFromList(final ItemInfo source, final List<DataSetRef> entries, final int index) {
		final DataSetRef entry = entries.get(index);
		final Block block = BlockGraph.findBlockIn(source.getProject().getWorkflow(), entry.name);
		if (block == null) {
			return null;
		}
		final BlockDefinition definition = DefinitionRegistry.definitionFor(block);
		if (!(definition instanceof WorkflowBlock)) {
			return null;
		}
		return new ViewInfo2(entry.guid, ((WorkflowBlock) definition).createWorkflowModel(block, entry.guid, source));
	}
}
