package com.quarelia.dm._legacy;

import com.quarelia.DataTable;

/** Holds a flag together with a table value. */
class FlaggedValue {
	boolean flag;
	DataTable value;
	FlaggedValue(boolean flag, DataTable value) {
		this.flag = flag;
		this.value = value;
	}
}
