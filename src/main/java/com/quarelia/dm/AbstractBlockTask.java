package com.quarelia.dm;

import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockOptions;
import com.quarelia.datamodel.ChartLayout;
import com.quarelia.datamodel.EntityRegistry;
import com.quarelia.datamodel.PartitioningOptions;
import com.quarelia.datamodel.TaskMarker;
import com.quarelia.datamodel.Validator;

import java.util.List;

/**
 * The definition of an analysis block whose results are shown as view tabs: an {@link AbstractTask} with the
 * registry that holds its results by output name, the handlers that turn them into tabs, and the block's
 * partitioning and layout.
 *
 * @param <OPTIONS> the options of the blocks that this definition runs
 * @param <T> the result the block keeps for each output
 */
public abstract class AbstractBlockTask<OPTIONS extends BlockOptions, T extends TaskMarker> extends AbstractTask<OPTIONS> {

	/** A new registry of the block's results by output name. */
	public abstract EntityRegistry<T> createRegistry();

	/** The handlers that add the block's results as view tabs. */
	public abstract List<Validator<T>> getHandlers();

	/** The handlers, under the name of {@link com.quarelia.datamodel.EventRouter#handlers()}. */
	public List<Validator<T>> handlers() {
		return getHandlers();
	}

	public abstract String getSchema();

	public abstract PartitioningOptions getPartitioning(OPTIONS options);

	protected abstract ChartLayout createLayout(Block<OPTIONS> block);

	@Override
	public ChartLayout getLayout(Block<OPTIONS> block) {
		return createLayout(block);
	}
}
