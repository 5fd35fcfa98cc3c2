package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.DataTable2;
import com.quarelia.util.FormatSettings;

import java.util.HashMap;

/**
 * A run of an R script on the rows of a window: each input of the script gets the window's document.
 */
class SelectionRun extends ColumnSource {

	private final DataTable2 document;

	SelectionRun(DataInputSettings script, DataTable2 document) {
		super(new Node2<RScriptType, DataInputSettings, SettingsTab>(script, new HashMap<com.quarelia.ParameterDefinition, Object>()),
				FormatSettings.systemCurrent());
		this.document = document;
	}

	@Override
	public DataTable2 getSource(int index) {
		return document;
	}
}
