package com.quarelia;

import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.queryapi.FieldList;

/**
 * Binds the beans of a project to the fields of their table's query results.
 */
public final class InitHelper {

	private InitHelper() {
	}

	/**
	 * Binds the selection's filter to the field list of its table, so that the filter's field
	 * references are read against those fields.
	 */
	public static void applySelection(ViewSelection selection, FieldList fieldList) throws ValidatingRestException {
		if (selection.filter != null) {
			selection.filter.readFrom(fieldList);
		}
	}
}
