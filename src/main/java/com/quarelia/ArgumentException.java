package com.quarelia;

/**
 * Thrown when a function call's argument values can't be used.
 */
public class ArgumentException extends EvalException
{
	private static final long serialVersionUID = 1L;
}
