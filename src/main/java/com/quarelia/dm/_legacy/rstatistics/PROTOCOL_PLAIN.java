package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.DataException;
import com.quarelia.DataTable2;
import com.quarelia.ValueResolver;
import com.quarelia.util.FormatSettings;

/**
 * The run of a statistics step's script ({@link StatisticsStep#runAction}): its input tables are those the step's
 * value resolver gives, in the order of the script's inputs.
 */
class PROTOCOL_PLAIN extends ColumnSource {

	final StatisticsStep owner;
	final ValueResolver params;

	PROTOCOL_PLAIN(StatisticsStep owner, Node2<RScriptType, DataInputSettings, SettingsTab> context, FormatSettings format, ValueResolver params) {
		super(context, format);
		this.owner = owner;
		this.params = params;
	}

	@Override
	public DataTable2 getSource(int index) throws DataException {
		try {
			return params.resolve(index);
		} catch (Exception e) {
			throw DataException.wrap(e);
		}
	}
}
