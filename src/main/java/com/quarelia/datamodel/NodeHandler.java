package com.quarelia.datamodel;

import com.quarelia.LicenceFeatures;
import com.quarelia.RetryPolicy;
import com.quarelia.util.DataException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The handler of one kind of workflow block (HttpRequestHandler, and the source blocks of {@link SourceNodeHandler}):
 * its names, its options, the checks of a block's options and inputs, and the results it makes. {@link #run} runs a
 * block through these hooks.
 */
public abstract class NodeHandler<OPTIONS extends BlockOptions> {

	/** The name of the one output of a block whose handler names no other. */
	public static final String DEFAULT_KEY = "output";

	public abstract String getId();

	public abstract String getTitle();

	public abstract String getName();

	public abstract String getDescription();

	public abstract String getIconName();

	public abstract Class<OPTIONS> getOptionsClass();

	public abstract OPTIONS createOptions();

	/** The check of the options made while they are edited, or null where the handler has none. */
	public abstract OptionsValidator<OPTIONS> getValidator(OPTIONS options);

	/** Checks the block before its results are made, throwing where it can't run. */
	protected abstract void execute(BlockNode<OPTIONS> node) throws DataException;

	public abstract boolean isEnabled(OPTIONS options);

	/** Whether the block is one of this handler's blocks: its options are of this handler's options class. */
	public boolean appliesTo(Block<?> block) {
		return block != null && getOptionsClass().isInstance(block.getOptions());
	}

	/** How the block's outgoing requests are retried. */
	public abstract RetryPolicy getRetryPolicy(BlockNode<OPTIONS> node);

	/** The results of the block of the context. */
	public abstract NodeResults<OPTIONS> createResults(NodeContext<OPTIONS> context) throws DataException;

	/** The fewest inputs that a block of this kind takes. */
	public int getMinInputs() {
		return 0;
	}

	/** The most inputs that a block of this kind takes. */
	public int getMaxInputs() {
		return 0;
	}

	/** Whether the results of a block of this kind may be kept in the cache and used again; not by default. */
	public boolean isCacheable() {
		return false;
	}

	/** Whether the licence in force lets blocks of this kind be used: by default, only where there is one. */
	public boolean accepts(LicenceFeatures lf) {
		return lf != null;
	}

	/** The column headers that the block's output always has; none by default. */
	public List<String> getRequiredHeaders() {
		return new ArrayList<>();
	}

	/** The name of the block's main output. */
	public String getPrimaryKey() {
		return DEFAULT_KEY;
	}

	/** The names of the block's outputs, the main one first. */
	public LinkedHashSet<String> getKeys() {
		return new LinkedHashSet<>(Arrays.asList(getPrimaryKey()));
	}

	/**
	 * Runs the block of the context: checks the number of its inputs against {@link #getMinInputs()} and
	 * {@link #getMaxInputs()}, then the block itself ({@link #execute}), and answers its results.
	 */
	public NodeResults<OPTIONS> run(NodeContext<OPTIONS> context) throws DataException {
		final BlockNode<OPTIONS> node = context.getNode();
		final int inputs = node.inputs == null ? 0 : node.inputs.size();
		if (inputs < getMinInputs() || inputs > getMaxInputs()) {
			throw new InputException(getName() + ": " + inputs + " inputs, expected " + getMinInputs() + " to " + getMaxInputs());
		}
		execute(node);
		return createResults(context);
	}
}
