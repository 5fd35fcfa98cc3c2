package com.quarelia.dm._legacy;

import com.quarelia.FieldValue;

/**
 * What a spreadsheet loader ({@link LegacyDataSource}) imported: the settings of the workbook that it read
 * ({@link ImpexSettings}).
 */
public class ImpexSource {

	/** The settings that the loader read. */
	public final FieldValue source;

	public ImpexSource(FieldValue source) {
		this.source = source;
	}
}
