package com.quarelia.dm;

import com.quarelia.CheckItemListener;
import com.quarelia.datamodel.AbstractQueryRunner;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockDocPage;
import com.quarelia.datamodel.BlockOptions;
import com.quarelia.datamodel.ConnectorParameter;
import com.quarelia.datamodel.EntityRegistry;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.datamodel.PartitioningOptions;
import com.quarelia.datamodel.TaskMarker;
import com.quarelia.datamodel.ValueResolver2;

import java.util.ArrayList;
import java.util.List;

/**
 * The definition of a modelling block (hierarchical topic modelling, regression) under the names its types use: the term
 * attributes are its input connectors, the topic attributes its output connectors, the entity its options, the
 * data reader its resolver and the column store its runner; its results are kept by output name in
 * {@link #getItems()} and shown through its {@link #handlers()}.
 *
 * @param <OPTIONS> the options of the blocks that this definition runs
 * @param <T> the result the block keeps for each output
 */
public abstract class AbstractBlockType<OPTIONS extends BlockOptions, T extends TaskMarker> extends AbstractTask<OPTIONS>
		implements HandlerProvider<T> {

	/** A new registry of the block's results by output name. */
	public abstract EntityRegistry<T> getItems();

	public abstract PartitioningOptions getPartitioning(OPTIONS options);

	public abstract String getName();

	public abstract int getMaxTier();

	/** The output connectors of a block with the given options. */
	public abstract List<ConnectorParameter> getTopicAttributes(OPTIONS options);

	/** The input connectors of the block. */
	public abstract List<ConnectorParameter> getTermAttributes();

	/** The name of one block of this type; the title where the type gives none of its own. */
	public String getSingularName() {
		return getTitle();
	}

	/** The name of several blocks of this type; the singular name where the type gives none of its own. */
	public String getPluralName() {
		return getSingularName();
	}

	public int getPrimaryInputIndex() {
		return 0;
	}

	/** The documentation pages of the block type; none where the type names none. */
	public ArrayList<BlockDocPage> getParameters() {
		return new ArrayList<BlockDocPage>();
	}

	/** The type's text for the given platform; none where the type runs the same on every platform. */
	public String describeFilter(CheckItemListener platform) {
		return null;
	}

	public abstract int[] getKeyColumnIndices(List<ConnectorParameter> parameters);

	public abstract Class<OPTIONS> getEntityClass();

	public abstract OPTIONS newEntity();

	public abstract boolean isSingleton(OPTIONS options);

	public abstract ValueResolver2<OPTIONS> createDataReader(OPTIONS options);

	public abstract AbstractQueryRunner<OPTIONS> createColumnStore(ExecutionContext2<OPTIONS> context);

	/** The job of a block: its inputs, filters and output connectors. */
	protected abstract Filter2 createJob(Block<OPTIONS> block);

	@Override
	public String getKey() {
		return getName();
	}

	@Override
	public String getLabel() {
		return getSingularName();
	}

	@Override
	public Class<OPTIONS> getOptionsClass() {
		return getEntityClass();
	}

	@Override
	public OPTIONS createOptions() {
		return newEntity();
	}

	@Override
	public ValueResolver2<OPTIONS> getResolver(OPTIONS options) {
		return createDataReader(options);
	}

	@Override
	public AbstractQueryRunner<OPTIONS> createQueryRunner(ExecutionContext2<OPTIONS> context) {
		return createColumnStore(context);
	}

	@Override
	public List<ConnectorParameter> getParameters(OPTIONS options) {
		return getTermAttributes();
	}

	@Override
	public List<ConnectorParameter> getOutputConnectors(OPTIONS options) {
		return getTopicAttributes(options);
	}
}
