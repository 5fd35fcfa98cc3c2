package com.quarelia;

import com.quarelia.util.TypeTokens;

public class TypeFilter implements ItemFilter4 {

	@Override
	public boolean accept(DataTable2 dataTable2, int n) {
		if (dataTable2.getColumnType(n) != TypeTokens.INTEGER) 
			return false;
		return true;
	}
}
