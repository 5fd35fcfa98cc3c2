/*
 * Maps an audio file's comment tag to a table column: readValue returns the tag's first comment,
 * and writeValue takes the cell's string, checks it against that current comment and sets the tag
 * only when they differ.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.quarelia.DataTable2;

import entagged.audioformats.AudioFile;


class CommentColumn extends AbstractTagColumn {
	final AudioTagReader owner;

	CommentColumn(final AudioTagReader owner, final AudioTagReader project,
			final ColumnSpec columnSpec) {
		super(project, columnSpec);
		this.owner = owner;
	}

	@Override
	protected Object readValue(final AudioFile audioFile,
			final FormatSettings formatOptions) {
		return audioFile.getTag().getFirstComment();
	}

	@Override
	protected boolean writeValue(final AudioFile audioFile,
			final DataTable2 table, final int rowNumber,
			final int columnNumber, final ReportBuilder builder,
			final FormatSettings formatOptions) {
		final String value = FieldFactory.getStringValue(table, rowNumber,
				columnNumber);
		// Checking against the value read back first means an unchanged cell returns false, which
		// tells the caller that nothing was written to the tag.
		if ((FieldFactory.equalsTrimmed(value, this.readValue(audioFile,
				formatOptions)) == true)) {
			return false;
		}
		audioFile.getTag().setComment(value);
		return true;
	}
}
