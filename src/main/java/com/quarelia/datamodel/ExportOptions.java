package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

/**
 * The handle of a writer: describes it by the name of the block that it writes for.
 */
class ExportOptions extends DisplayValue<TaskMarker> {

	final AbstractWriter<?> writer;

	ExportOptions(AbstractWriter<?> writer) {
		this.writer = writer;
	}

	@Override
	public String describe(FormatSettings settings, boolean fullDescription) {
		return writer.source == null ? null : writer.source.getName();
	}
}
