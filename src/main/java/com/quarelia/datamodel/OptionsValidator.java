package com.quarelia.datamodel;

import com.quarelia.util.DataException;

/**
 * A check of a block's options made while they are edited ({@link NodeHandler#getValidator}).
 */
public interface OptionsValidator<OPTIONS extends BlockOptions> {

	/** Throws where the options can't be used. */
	void validate(OPTIONS options) throws DataException;
}
