package com.quarelia.dm;

import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.queryapi.FieldList;
import com.quarelia.queryapi.SingleInputOperation;

/**
 * Checks of query operations against the fields of their input ({@link HandlerMatcher}).
 */
final class OperationSupport {

	private OperationSupport() {
	}

	/**
	 * Whether the operation can be applied to the given input fields: each field that it names is found among
	 * them, as {@link SingleInputOperation#accept(FieldList)} resolves them.
	 */
	static boolean canApply(SingleInputOperation operation, FieldList inputs) {
		try {
			operation.accept(inputs);
			return true;
		} catch (ValidatingRestException e) {
			return false;
		}
	}
}
