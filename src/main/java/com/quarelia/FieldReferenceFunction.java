package com.quarelia;

import java.util.List;

/**
 * The workflow formula that reads data by name: data(name) gives the value of the named column or formula for the
 * call, as the evaluator looks it up.
 * FormulaExpression.referencesField looks for it to tell whether a formula reads a field.
 */
public class FieldReferenceFunction implements Function2<Object> {

	public FieldReferenceFunction() {
	}

	@Override
	public String getName() {
		return "data";
	}

	@Override
	public boolean acceptsArgCount(final int count) {
		return count == 1;
	}

	@Override
	public Class resolveType(final List<TreeNode2> arguments, final ExpressionNode node) throws TypeResolutionException {
		return Object.class;
	}

	@Override
	public Object evaluate(final Object[] arguments, final ExpressionNode node) throws EvaluationException {
		if (arguments[0] == null)
			return null;
		return node.context.lookupValue(arguments[0].toString(), node);
	}
}
