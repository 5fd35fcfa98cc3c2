/*
 * Yields each row's value straight from the inherited data source for the expression's column,
 * with no conversion.
 */
package com.quarelia.queryapi;

import com.quarelia.DataTable2;

class ValueProvider extends AbstractValidatedExpression {

	ValueProvider(Column2 spec, DataTable2 context,
			int contextStackSizeOnEntry) {
		super(spec, context, contextStackSizeOnEntry);
	}

	@Override
	public Object valueAt(int rowIndex) {
		return value.getValue(index, rowIndex);
	}
}
