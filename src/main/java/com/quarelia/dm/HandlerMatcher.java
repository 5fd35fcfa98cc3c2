/*
 * Matches an operation to its input fields by delegating entirely to the OperationSupport
 * applicability check.
 */
package com.quarelia.dm;

import com.quarelia.queryapi.FieldList;
import com.quarelia.queryapi.PairMatcher;
import com.quarelia.queryapi.SingleInputOperation;

class HandlerMatcher implements PairMatcher {

	@Override
	public boolean matches(SingleInputOperation o, FieldList inputs) {
		return OperationSupport.canApply(o,inputs);
	}


}
