package com.quarelia;

import java.util.List;

/**
 * The formula function that reads a field by its name: its one argument names a column or formula of the table, and
 * its value is that field's value for the row being evaluated (FormulaExpression.referencesField looks for it).
 */
public class FieldReferenceFunction implements Function2<Object> {

	@Override
	public Class resolveType(List<TreeNode2> arguments, ExpressionNode node) throws TypeResolutionException {
		if (arguments.size() != 1)
			throw new TypeResolutionException(getSyntax(false));
		Class nameType = arguments.get(0).getMespType();
		if (nameType != null && !ValueType2.STRING.accepts(nameType))
			throw new TypeResolutionException(getSyntax(false));
		// the field may hold values of any type
		return Object.class;
	}

	@Override
	public Object evaluate(Object[] arguments, ExpressionNode node) throws Exception {
		return node.table.lookupValue((String) arguments[0], node);
	}

	@Override
	public boolean acceptsArgCount(int count) {
		return count == 1;
	}
}
