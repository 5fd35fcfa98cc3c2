package com.quarelia.datamodel;

import com.quarelia.util.ApiException2;
import com.quarelia.util.HttpStatus2;

/**
 * The errors that {@link TransactionService} answers a script's request with: each factory method
 * describes what went wrong, and {@link #build()} makes the exception that is thrown.
 */
public final class TransactionErrors {

	private final HttpStatus2 status;

	private final String message;

	private TransactionErrors(HttpStatus2 status, String message) {
		this.status = status;
		this.message = message;
	}

	/** A request that carries no data. */
	public static TransactionErrors create() {
		return new TransactionErrors(HttpStatus2.CODE_400_BAD_REQUEST, "No data in request");
	}

	/** A transaction that is not open here. */
	public static TransactionErrors create(String transactionId) {
		return new TransactionErrors(HttpStatus2.CODE_404_NOT_FOUND, "No open transaction " + transactionId);
	}

	/** A workflow that has no block of the given name of the right kind. */
	public static TransactionErrors create(String workflowName, String detail) {
		return new TransactionErrors(HttpStatus2.CODE_404_NOT_FOUND, workflowName + ": " + detail);
	}

	/** An input that is not connected to the block. */
	public static TransactionErrors create(String workflowName, int input) {
		return new TransactionErrors(HttpStatus2.CODE_404_NOT_FOUND, workflowName + ": no input " + input);
	}

	/** A request that the script's kind of transaction does not support. */
	public static TransactionErrors create(String operation, ScriptKind required, ScriptKind actual) {
		return new TransactionErrors(HttpStatus2.CODE_400_BAD_REQUEST, operation + " needs " + required + ", not " + actual);
	}

	/** An output that is not connected to the block. */
	public static TransactionErrors createOutput(String workflowName, int output) {
		return new TransactionErrors(HttpStatus2.CODE_404_NOT_FOUND, workflowName + ": no output " + output);
	}

	/** A transaction that is no longer in the state that the request needs. */
	public static TransactionErrors createState(String blockName, String workflowName) {
		return new TransactionErrors(HttpStatus2.CODE_409_CONFLICT, workflowName + ": transaction of " + blockName + " already started");
	}

	public ApiException2 build() {
		return new ApiException2(status, message);
	}
}
