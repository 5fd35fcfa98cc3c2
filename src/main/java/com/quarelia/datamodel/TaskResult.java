package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

/**
 * The value that a {@link BlockTask} hands on beside its outputs where its writer gives none; like
 * {@link ResultValue}, it shows no text.
 */
public class TaskResult extends DisplayValue<TaskMarker> {

	@Override
	public String describe(FormatSettings settings, boolean fullDescription) {
		return null;
	}
}
