package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

/**
 * The handle of the Salesforce batch writer ({@link JsonBatchWriter}): the name of the block that it writes for and,
 * in the full description, the number of records the service has taken so far.
 */
final class WriterStateImpl extends DisplayValue<TaskMarker> {

	private final JsonBatchWriter writer;

	WriterStateImpl(final JsonBatchWriter writer) {
		this.writer = writer;
	}

	@Override
	public String describe(final FormatSettings settings, final boolean fullDescription) {
		final String name = writer.source == null ? null : writer.source.getName();
		return fullDescription ? name + " (" + writer.batchIndex + ")" : name;
	}
}
