package com.quarelia.dm;

import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;

import com.quarelia.CheckItemListener;
import com.quarelia.datamodel.AbstractDataReader;
import com.quarelia.datamodel.AbstractVallProvider;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockOptions;
import com.quarelia.datamodel.ConnectorParameter;
import com.quarelia.datamodel.PartitioningOptions;

/**
 * Base of the custom script block definitions (the blocks library, the AI custom block): the members they give
 * beside those of every block definition - the values they keep per block ({@link #getSchema()}), how they split
 * their input ({@link #getPartitioning}), on which platforms they run and what they tell of a block.
 *
 * @param <O> the options of the block
 * @param <V> the values the definition keeps for its blocks
 */
public abstract class BeanRegistry<O extends BlockOptions, V> extends AbstractDataReader<O> {

	/** Whether the results of a block may be kept and reused. */
	public boolean isCacheable() {
		return true;
	}

	@Override
	public boolean isCacheable(Block<O> block) {
		return isCacheable();
	}

	/** Whether the block can run now (the definition is available; a definition that depends on a service says more). */
	public boolean isAvailableNow() {
		return isAvailable();
	}

	/** Whether a block shows a preview of its result while its options are edited. */
	public boolean isPreviewable() {
		return false;
	}

	@Override
	public boolean supportsPreview(O options) {
		return isPreviewable();
	}

	/** Whether the block type is offered as a template to start a block from. */
	public boolean isTemplate() {
		return false;
	}

	/** Whether a block with the given options is of a deprecated form. */
	public boolean isDeprecatedFor(O options) {
		return false;
	}

	/** Whether the block can split its input to run on the parts ({@link #getPartitioning}). */
	public boolean supportsPartitioning() {
		return false;
	}

	/** How the block splits its input to run on the parts; null where it runs on the whole input. */
	public PartitioningOptions getPartitioning(O options) {
		return null;
	}

	/** The indices of the given inputs that the block reads by default: all of them. */
	public int[] getInputIndices(List<ConnectorParameter> inputs) {
		return IntStream.range(0, inputs.size()).toArray();
	}

	/** The values the definition keeps for its blocks; null where it keeps none. */
	public AbstractVallProvider<V> getSchema() {
		return null;
	}

	/** The plan that reads the connected inputs of the block (see {@link Task2#buildPlan}). */
	protected Filter2 createRunner(final Block<O> block) {
		return Task2.buildPlan(block, getParameters(block.getOptions()));
	}

	/** The text of the block type for the given platform; none where it runs the same on every platform. */
	public String describe(CheckItemListener platform) {
		return Task2.describeFilter(platform);
	}

	/** A short text of what the block does with its options; none where the definition gives none. */
	public String getSummary(Block<? extends O> block) {
		return null;
	}

	/** The warnings shown with the block type; none by default. */
	public List<String> getWarnings() {
		return Collections.emptyList();
	}
}
