/*
 * Expression-tree node for division. It plugs the / operator into the binary-expression base and
 * supplies the interpreted and compiled evaluators.
 */
package com.quarelia;

public class DivisionNode extends AbstractBinaryExpression {

	public DivisionNode(TreeNode2 left, Token2 operator, TreeNode2 right) {
		super(left, operator, right);
	}

	@Override
	protected TreeNode2 combine(TreeNode2 left, TreeNode2 right) {
		return new DivisionNode(left, copyToken(this.getOperator()), right);
	}

	@Override
	protected BaseOperation execute() {
		return new DivisionFunction(this);
	}

	@Override
	protected Operator createCompiledEvaluator() {
		return new DivideOperator(this);
	}

	@Override
	protected void appendOperator(StringBuilder builder) {
		builder.append("/");
	}

	/**
	 * True when the right operand's constraints admit 0.0, that is, when the divisor may be zero.
	 */
	@Override
	public boolean isSelfNullable() {
		return this.getRightOperand().getConstraints().matchesValue(0.0);
	}

	@Override
	public TreeNode2 self() {
		return this;
	}
}
