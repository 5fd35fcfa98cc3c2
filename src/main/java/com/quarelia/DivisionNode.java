package com.quarelia;

public class DivisionNode extends AbstractBinaryExpression {

	public DivisionNode(Item left, Token2 operator, Item right) {
		super(left, operator, right);
	}

	@Override
	protected Item combine(Item left, Item right) {
		return new DivisionNode(left, copyOperator(this.getOperator()), right);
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

	@Override
	public boolean isSelfNullable() {
		return this.getRight().getConstant().matches(0.0);
	}

	@Override
	public Item self() {
		return this;
	}
}
