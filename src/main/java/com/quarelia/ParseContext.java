package com.quarelia;

/**
 * What a request is parsed against (ParsedRequest.parse): the name that its kind expression must carry.
 */
public class ParseContext {

	/** The name that the first operand of the request's kind expression must have. */
	public final String expectedName;

	public ParseContext(String expectedName) {
		this.expectedName = expectedName;
	}
}
