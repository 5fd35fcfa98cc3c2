/*
 * Exposes the title tag as a table column built from a ColumnSpec. It reads the tag's first title
 * and writes the cell back only when the two differ after trimming.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.quarelia.DataTable2;

import entagged.audioformats.AudioFile;

class TitleColumn extends AbstractTagColumn {

	TitleColumn(AudioTagReader owner, AudioTagReader metadataTemplate, ColumnSpec spec)
	{
		super(metadataTemplate, spec);
		this.owner = owner;
	}
	
	@Override
	protected Object readValue(AudioFile af, FormatSettings locale)
	{
		return af.getTag().getFirstTitle();
	}
	
	@Override
	protected boolean writeValue(AudioFile af, DataTable2 table, final int fieldIndex, final int objectIndex, final ReportBuilder reportBuilder, FormatSettings locale)
	{
		Object value = FieldFactory.getStringValue(table, fieldIndex, objectIndex);
		// Equal values return false and leave the tag untouched. Otherwise the cell value is cast
		// to String, set as the title, and true is returned.
		if (FieldFactory.equalsTrimmed(value, readValue(af, locale))) {
			return false;
		}
		else {
			af.getTag().setTitle((String)value);
			return true;
		}
	}
	
	final AudioTagReader owner;
}
