/*
 * Single-method callback that visits a TreeNode2, returns a boolean, and may throw checked E.
 */
package com.quarelia;

@FunctionalInterface
public interface NodeVisitorChecked<E extends Exception> {

	/**
	 * visit an expression.
	 */
	public boolean visit(TreeNode2 node) throws E;

}
