package com.quarelia.datamodel;

import com.quarelia.FileLocationOptions2;
import com.quarelia.util.FormatSettings;

/**
 * The handle of a file export writer ({@link FileExportWriter}): the writer's own handle and, in the full description,
 * the location of the file that it writes.
 */
class HandleWrapper extends DisplayValue<TaskMarker> {

	private final FileExportWriter writer;

	private final DisplayValue<?> inner;

	HandleWrapper(FileExportWriter writer, DisplayValue<?> inner) {
		this.writer = writer;
		this.inner = inner;
	}

	@Override
	@SuppressWarnings("unchecked")
	public String describe(FormatSettings settings, boolean fullDescription) {
		final String text = inner == null ? null : inner.describe(settings, fullDescription);
		final FileLocationOptions2 location = writer.source == null ? null : writer.source.getOptions2().locationOptions;
		if (!fullDescription || location == null || location.getTarget() == null)
			return text;
		return text + " (" + location.getTarget().getDisplayName(location) + ")";
	}
}
