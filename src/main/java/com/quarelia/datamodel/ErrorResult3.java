package com.quarelia.datamodel;

/**
 * The result of a script run that failed where the caller did not ask for the whole output (not
 * verbose): the explanation is in what the script reported as errors, so only that is kept and shown.
 */
public class ErrorResult3 extends ErrorResult2 {

	public ErrorResult3(String start, String end) {
		super("", end);
	}
}
