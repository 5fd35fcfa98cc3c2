package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.quarelia.DataTable2;

import entagged.audioformats.AudioFile;

class AlbumColumn extends AbstractTagColumn
{
	final Session2 owner;
	
	AlbumColumn(Session2 owner, Session2 session, String name, String description, Class type,
			boolean supportsBlanks, boolean cellSizeAdjustable, boolean optional)
	{
		super(session, name, description, type, supportsBlanks, cellSizeAdjustable, optional);
		this.owner = owner;
	}
	
	/**
	 * Return null if not found
	 */
	@Override
	protected Object readTagValue(AudioFile af, FormatSettings locale)
	{
		return af.getTag().getFirstAlbum();
	}
	
	@Override
	protected boolean writeTagValue(AudioFile af, DataTable2 table, final int fieldIndex, final int objectIndex, final ReportBuilder reportBuilder, FormatSettings locale)
	{
		Object value = FieldFactory.getStringValue(table, fieldIndex, objectIndex);
		if (FieldFactory.equalsTrimmed(value, readTagValue(af, locale))) {
			return false;
		}
		else {
			af.getTag().setAlbum((String)value);
			return true;
		}
	}
}
