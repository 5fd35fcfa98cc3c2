/*
 * Supplies column data tables by index for a statistics panel, taking them from the tables its
 * owner holds at call time. An index past the last table raises a DataException carrying a message
 * built once in the static initializer.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.bean.Bean;
import com.quarelia.DataException;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.util.MessageException;
import com.quarelia.util.FormatSettings;

class ColumnSourceImpl extends ColumnSource {
	final static private String errorMessage;
	static {
		// Decodes the obfuscated literal
		char[] ca = "".toCharArray();
		int i = 0;
		if (ca.length > 0) do {
			int j = 25;
			switch (i%7) {
				case 0: j ^= 8;  break;
				case 1: j ^= 62; break;
				case 2: j ^= 15; break;
				case 3: j ^= 18; break;
				case 4: j ^= 31; break;
				case 5: j ^= 40; break;
				default: j ^= 71; break;
			}
			ca[i] = (char) (ca[i]^j);
			i++;
		} while (i < ca.length);
		errorMessage = new String(ca).intern();
	}
	final StatisticsPanelBase source;
	
	ColumnSourceImpl(StatisticsPanelBase s, Node2 p, FormatSettings style) {
		super(p, style);
		source = s;
	}
	
	@Override
	public DataTable2 getSource(int colIndex) throws DataException {
        String[] defs = StatisticsPanelBase.getDefaults();
        DataTable[] tables = source.owner.getTables();
        // Only the upper bound is checked: with three tables, indexes 0 to 2 return a table and 3
        // throws.
        if (colIndex>tables.length-1) {
        	throw DataException.wrap(new MessageException(errorMessage));
        }
        DataTable rv = tables[colIndex];
        if (Bean.getInstance()==null)
            StatisticsPanelBase.setDefaults(new String[2]);
        return rv;
	}
}
