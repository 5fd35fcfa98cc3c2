package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.quarelia.DataTable2;

import entagged.audioformats.AudioFile;

class TitleColumn extends AbstractTagColumn {

	TitleColumn(Session2 owner, Session2 metadataTemplate, ColumnSpec spec)
	{
		super(metadataTemplate, spec);
		this.owner = owner;
	}
	
	@Override
	protected Object readTagValue(AudioFile af, FormatSettings locale)
	{
		return af.getTag().getFirstTitle();
	}
	
	@Override
	protected boolean writeTagValue(AudioFile af, DataTable2 table, final int fieldIndex, final int objectIndex, final ReportBuilder reportBuilder, FormatSettings locale)
	{
		Object value = FieldFactory.getStringValue(table, fieldIndex, objectIndex);
		if (FieldFactory.equalsTrimmed(value, readTagValue(af, locale))) {
			return false;
		}
		else {
			af.getTag().setTitle((String)value);
			return true;
		}
	}
	
	final Session2 owner;
}
