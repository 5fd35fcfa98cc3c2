/*
 * Reports an audio file's channel count as a column value; it overrides only reading, so anything
 * about writing comes from AbstractTagColumn.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import entagged.audioformats.AudioFile;


class ChannelCountColumn extends AbstractTagColumn {
	final AudioTagReader owner;

	ChannelCountColumn(final AudioTagReader owner, final AudioTagReader project,
			final String title, final String header, final Class contentClass,
			final boolean readable, final boolean writable,
			final boolean editable) {
		super(project, title, header, contentClass, readable, writable, editable);
		this.owner = owner;
	}

	@Override
	protected Object readValue(final AudioFile audioFile,
			final FormatSettings formatOptions) {
		final long count = audioFile.getChannelNumber();
		// A count of zero or below yields null rather than a Long, so a file reporting 0 channels
		// gives no value at all.
		if (count <= 0) {
			return null;
		}
		return new Long(count);
	}
}
