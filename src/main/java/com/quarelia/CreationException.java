package com.quarelia;

/**
 * Thrown when a function call can't create its value.
 */
public class CreationException extends EvalException
{
	private static final long serialVersionUID = 1L;
}
