/*
 * Exposes an audio file's album tag as a table column. It reads the tag's first album value and
 * writes the table cell back only when the two differ after trimming.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.quarelia.DataTable2;

import entagged.audioformats.AudioFile;

class AlbumColumn extends AbstractTagColumn
{
	final AudioTagReader owner;
	
	AlbumColumn(AudioTagReader owner, AudioTagReader session, String name, String description, Class type,
			boolean supportsBlanks, boolean cellSizeAdjustable, boolean optional)
	{
		super(session, name, description, type, supportsBlanks, cellSizeAdjustable, optional);
		this.owner = owner;
	}
	
	/**
	 * Return null if not found
	 */
	@Override
	protected Object readValue(AudioFile af, FormatSettings locale)
	{
		return af.getTag().getFirstAlbum();
	}
	
	@Override
	protected boolean writeValue(AudioFile af, DataTable2 table, final int fieldIndex, final int objectIndex, final ReportBuilder reportBuilder, FormatSettings locale)
	{
		Object value = FieldFactory.getStringValue(table, fieldIndex, objectIndex);
		// The cell is compared with the tag's current album. An unchanged cell returns false and
		// leaves the file unmodified; only a real difference sets the album and returns true.
		if (FieldFactory.equalsTrimmed(value, readValue(af, locale))) {
			return false;
		}
		else {
			af.getTag().setAlbum((String)value);
			return true;
		}
	}
}
