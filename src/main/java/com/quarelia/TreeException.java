package com.quarelia;

/**
 * Thrown while an expression tree is visited or transformed. Unchecked: the visitors of a tree (TreeNode2.visitPost)
 * are called from code that handles only the errors of the formula itself (FieldReferenceCollector).
 */
public class TreeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public TreeException() {
		super();
	}

	public TreeException(String message) {
		super(message);
	}

	public TreeException(String message, Throwable cause) {
		super(message, cause);
	}

	public TreeException(Throwable cause) {
		super(cause);
	}
}
