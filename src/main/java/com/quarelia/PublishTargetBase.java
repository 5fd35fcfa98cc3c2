package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ValidationException;
import com.quarelia.util.res.Resource;

/**
 * Where a document is published ({@link DocumentBean#target}): the target is made ready before the document is
 * opened, and tells whether it was changed and is valid.
 */
public abstract class PublishTargetBase extends Bean<PublishTargetBase> {

	/** Makes the target ready for the document; throws where its settings are not valid. */
	public abstract void initialize() throws ValidationException;

	/** Sets the target's settings back to what they were. */
	public abstract void reset();

	public abstract boolean isModified();

	public abstract boolean isValid();

	/** The file that the document is published to; null where the target has no file of its own. */
	public Resource getResource() {
		return null;
	}
}
