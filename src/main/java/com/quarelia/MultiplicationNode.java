/*
 * Multiplication node in the expression tree, which supplies AbstractBinaryExpression with the
 * multiplication-specific parts: rebuilding itself from new children with
 * copyToken(getOperator()), creating MultiplyOperation and MultiplyOperator bound to itself, and
 * rendering as "*".
 */
package com.quarelia;

public class MultiplicationNode extends AbstractBinaryExpression {
	public MultiplicationNode(TreeNode2 aLeft, Token2 operator, TreeNode2 aRight) {
		super(aLeft, operator, aRight);
	}
	
	@Override
	protected TreeNode2 combine(TreeNode2 left, TreeNode2 right) {
		return new MultiplicationNode(left, copyToken(getOperator()), right);
	}
	
	@Override
	protected BaseOperation execute() {
		return new MultiplyOperation(this);
	}

	@Override
	protected Operator createCompiledEvaluator() {
		return new MultiplyOperator(this);
	}

	@Override
	protected void appendOperator(StringBuilder sb) {
		sb.append("*");
	}
	@Override
	public TreeNode2 self() {
		return this;
	}
}
