package com.quarelia.datamodel;

import com.quarelia.OperationResult;
import com.quarelia.ProviderDefinition;
import com.quarelia.ResultStatus;
import com.quarelia.util.ErrorReporter3;

/**
 * Turns what an assistant operation threw into its failed result ({@link ProjectNotesSaver}): the failure is reported
 * quietly and the result carries the throwable's message.
 */
final class ActionErrors {

	private ActionErrors() {
	}

	static OperationResult toResult(ProviderDefinition<?, ?> operation, Throwable e) {
		ErrorReporter3.reportQuietly(e);
		return OperationResult.failure(ResultStatus.THREW, e.getMessage() != null ? e.getMessage() : e.toString());
	}
}
