package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.util.FormatSettings;

import entagged.audioformats.AudioFile;

/**
 * A column of a file scan whose values come from the tag (or the encoding facts) of an audio file,
 * and are written back to its tag. A new column adds itself to the columns of its reader.
 */
abstract class AbstractTagColumn {

	/** The column of the table that the values go to. */
	public final ColumnSpec field;
	/** Whether an empty value is kept in the table as well. */
	public final boolean supportsNulls;

	protected AbstractTagColumn(final AudioTagReader reader, final ColumnSpec spec) {
		this(reader, spec, false);
	}

	protected AbstractTagColumn(final AudioTagReader reader, final String id, final String name, final Class returnType,
			final boolean supportsNulls, final boolean autoIdentify, final boolean visible) {
		this(reader, new ColumnSpec(reader.context, id, id, id, name, returnType, reader.nextId(), autoIdentify,
				autoIdentify, visible, ColumnSpec.DEFAULT, null, true), supportsNulls);
	}

	private AbstractTagColumn(final AudioTagReader reader, final ColumnSpec spec, final boolean supportsNulls) {
		this.field = spec;
		this.supportsNulls = supportsNulls;
		reader.tagHandlers.add(this);
	}

	/** The value of the column for a file (null where the file has none). */
	protected abstract Object readValue(AudioFile file, FormatSettings locale);

	/**
	 * Writes the value of the table to the tag of the file; returns whether the tag changed. A column of the
	 * encoding facts (bitrate, length, ...) is read only and keeps this.
	 */
	protected boolean writeValue(final AudioFile file, final DataTable2 table, final int fieldIndex, final int objectIndex,
			final ReportBuilder reportBuilder, final FormatSettings locale) {
		return false;
	}
}
