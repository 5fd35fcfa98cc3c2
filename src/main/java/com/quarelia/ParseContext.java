package com.quarelia;

/**
 * What a request is parsed against (ParsedRequest.parse): the name that its kind expression must carry.
 */
public class ParseContext {

	/** The tree of the request: its leaves are the request's fields. */
	public final TreeNode2 root;

	/** The name that the first operand of the request's kind expression must have. */
	public final String expectedName;

	public ParseContext(TreeNode2 root, String expectedName) {
		this.root = root;
		this.expectedName = expectedName;
	}
}
