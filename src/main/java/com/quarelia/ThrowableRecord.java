package com.quarelia;

/**
 * An error record that carries a message, its cause and the item that it concerns.
 */
public class ThrowableRecord extends EvaluationException {

	private TreeNode2 item;

	public ThrowableRecord() {
		super();
	}

	public ThrowableRecord(final String message, final Throwable cause, final TreeNode2 item, final ErrorCode2 code) {
		super(message, cause, code);
		this.item = item;
	}

	/** Fills this reused record again. */
	void init(final String message, final Throwable cause, final TreeNode2 item, final ErrorCode2 code) {
		init(message, cause, code);
		this.item = item;
	}

	public TreeNode2 getItem() {
		return this.item;
	}
}
