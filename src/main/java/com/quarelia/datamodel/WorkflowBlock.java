package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.ItemInfo;
import com.quarelia.Project;

import java.util.function.Supplier;

/**
 * A block definition whose blocks hold a data table in the workflow: it builds the model of that
 * table, opens sessions on it and describes its source.
 *
 * @param <MODEL> the workflow model of the table
 * @param <OPTIONS> the options of the block
 * @param <CHANGE> the options that say how changes of the source are detected
 */
public interface WorkflowBlock<MODEL extends AbstractWorkflowModel<OPTIONS>, OPTIONS extends BlockOptions, CHANGE extends DataChangeDetectionOptions> {

	MODEL createWorkflowModel(Block<OPTIONS> block, String outputId, ItemInfo user) throws ConfigException;

	AbstractDataSession createSession(Block<OPTIONS> block, ParticipationMode mode, DataTableOutput output, ItemInfo user);

	SourceSchema createSourceSchema(Block<OPTIONS> block, Project project);

	Supplier<SourceFingerprint> createResultSupplier(BlockEntry handler, Block<OPTIONS> block);

	ChartLayout createRequirements(Block<OPTIONS> block);

	boolean hasOutput(Block<OPTIONS> block);

	boolean hasNoData(Block block);

	boolean hasNoOutput(Block block);

	/** The meta data of the first output of the block, or null while the block has none. */
	static OutputMeta findOutput(Block<?> block) {
		final BlockMeta meta = block.meta;
		if (meta == null || meta.outputMeta == null || meta.outputMeta.isEmpty()) {
			return null;
		}
		return meta.outputMeta.get(0);
	}
}
