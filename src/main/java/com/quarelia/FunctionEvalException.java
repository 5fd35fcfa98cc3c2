package com.quarelia;

/**
 * A failure of a function while it evaluates a call (the functions' evaluate
 * methods declare it): an {@link EvaluationException}.
 */
public class FunctionEvalException extends EvaluationException {

	private static final long serialVersionUID = 1L;
}
