package com.quarelia.queryapi;

import com.quarelia.Context2;

class ValueProvider extends AbstractValidatedExpression {

	ValueProvider(Column2 spec, Context2 context,
			int contextStackSizeOnEntry) {
		super(spec, context, contextStackSizeOnEntry);
	}

	@Override
	public Object valueAt(int rowIndex) {
		return source.getValue(column, rowIndex);
	}
}
