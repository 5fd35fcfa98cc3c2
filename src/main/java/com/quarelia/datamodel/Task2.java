package com.quarelia.datamodel;

import com.quarelia.util.ContextException;

/**
 * The description of a model-building block kind ({@link RuleMiningAlgorithm}): its id, the labels and
 * captions of its outputs, its parameters and how they are checked, and the builder of its model.
 *
 * @param <OPTIONS> the parameters of the block
 */
public abstract class Task2<OPTIONS extends BlockOptions> {

	private final String id;
	private String[] labels = new String[0];
	private String[] captions = new String[0];

	protected Task2(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/** Sets the labels of the block's outputs, in output order. */
	protected void registerLabels(String... labels) {
		this.labels = labels;
	}

	/** Sets the captions of the block's outputs, in output order. */
	protected void registerCaptions(String... captions) {
		this.captions = captions;
	}

	public abstract PartitioningOptions getPartitioning(OPTIONS options);

	public abstract String getTypeName();

	public abstract String getDescription();

	public abstract String getKey();

	public abstract String getLabel();

	public abstract String getCategory();

	public abstract Class<OPTIONS> getParameterClass();

	public abstract OPTIONS createParameters();

	/** Checks the block's parameters; throws when they can't be used. */
	protected abstract void validateParameters(Block<OPTIONS> block) throws ContextException;

	/** The builder of the block's model for the given parameters. */
	public abstract ValueResolver2<OPTIONS> createSettings(OPTIONS options);

	/** Whether one instance may build models on several threads at once. */
	protected abstract boolean isThreadSafe();
}
