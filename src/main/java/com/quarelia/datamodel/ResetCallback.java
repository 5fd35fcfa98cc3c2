package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

/**
 * The value a "for each" iteration hands on beside a page it read straight from its input ({@link InjectableQueryRunner}):
 * the runner that read it, which is reset before another use, as {@link ResultValue} holds its reader; it shows no text.
 */
class ResetCallback extends DisplayValue<TaskMarker> {

	final InjectableQueryRunner runner;

	ResetCallback(InjectableQueryRunner runner) {
		this.runner = runner;
	}

	@Override
	public String describe(FormatSettings settings, boolean fullDescription) {
		return null;
	}
}
