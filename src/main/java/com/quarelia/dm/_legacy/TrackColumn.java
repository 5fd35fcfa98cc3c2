/*
 * Maps the track tag to a table column, with "-" standing for no track: readValue turns a stored
 * "-" into null, and writeValue stores "-" when the cell is empty. writeValue first checks the
 * cell against readValue's result and leaves the tag alone when they are equal.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.quarelia.DataTable2;

import entagged.audioformats.AudioFile;


class TrackColumn extends AbstractTagColumn {
	final AudioTagReader owner;

	TrackColumn(final AudioTagReader owner, final AudioTagReader project,
			final String title, final String header, final Class contentClass,
			final boolean readable, final boolean writable,
			final boolean editable) {
		super(project, title, header, contentClass, readable, writable, editable);
		this.owner = owner;
	}

	@Override
	protected Object readValue(final AudioFile audioFile,
			final FormatSettings formatOptions) {
		String track = audioFile.getTag().getFirstTrack();
		// A stored "-" reads back as null, matching what writeValue stores for an empty cell.
		if ((track != null) && track.equals("-")) { //$NON-NLS-1$
			track = null;
		}
		return track;
	}

	@Override
	protected boolean writeValue(final AudioFile audioFile,
			final DataTable2 table, final int rowNumber,
			final int columnNumber, final ReportBuilder builder,
			final FormatSettings formatOptions) {
		String value = FieldFactory.getStringValue(table, rowNumber,
				columnNumber);
		if ((FieldFactory.equalsTrimmed(value, this.readValue(audioFile,
				formatOptions)) == true)) {
			// Returning false tells the caller the tag was not changed.
			return false;
		}
		// An empty cell is written as "-" instead of its string value, so clearing a cell that
		// held track 5 stores "-" and later reads as null.
		if (table.isEmpty(rowNumber, columnNumber)) {
			value = "-"; //$NON-NLS-1$
		}
		audioFile.getTag().setTrack(value);
		return true;
	}
}
