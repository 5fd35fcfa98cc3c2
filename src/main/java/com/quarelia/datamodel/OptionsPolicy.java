package com.quarelia.datamodel;

/**
 * How a source block's options are resolved for a run ({@link SourceNodeHandler#getPolicy}): the value of the options
 * that the run reads from.
 */
public interface OptionsPolicy<OPTIONS extends BlockOptions, VALUE> {

	/** The value of the options that a run reads from; null where they give none. */
	VALUE resolve(OPTIONS options);
}
