package com.quarelia;

public class MultiplicationNode extends AbstractBinaryExpression {
	public MultiplicationNode(Item aLeft, Token2 operator, Item aRight) {
		super(aLeft, operator, aRight);
	}
	
	@Override
	protected Item combine(Item left, Item right) {
		return new MultiplicationNode(left, copyOperator(getOperator()), right);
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
	public Item self() {
		return this;
	}
}
