/*
 * Picks an expression evaluator for a renderable function and applies it to an expression node.
 * render first selects the evaluator with rendererFor, then converts each child of the node
 * through the converter, and finally passes the node, the converted children, the node's
 * constraints and the converter's table, lookup, value factory and time zone to the evaluator.
 */
package com.quarelia.queryapi;

import com.quarelia.ParameterFunctionDef;
import com.quarelia.BaseWalker;
import com.quarelia.BaseParser;
import com.quarelia.ChartLabel;
import com.quarelia.DatePartFunctionDef;
import com.quarelia.BaseFunction2;
import com.quarelia.AggregateFunctionDef;
import com.quarelia.OrFunction;
import com.quarelia.LowerFunctionDef;
import com.quarelia.UpperFunctionBase;
import com.quarelia.AndOrFunctionDef;
import com.quarelia.AbstractNumeric;
import com.quarelia.StringResourceBase;
import com.quarelia.AlternateStringResource;
import com.quarelia.StringEqualsFunction;
import com.quarelia.LengthFunction;
import com.quarelia.RowNumberFunctionDef;
import com.quarelia.BooleanOperator;
import com.quarelia.ArrayFunction;
import com.quarelia.RenderableFunction;
import com.quarelia.GroupSelector;
import com.quarelia.KindPlugin;
import com.quarelia.LanguageSelector;
import com.quarelia.SwitchPlugin;
import com.quarelia.ExpressionNode;
import com.quarelia.CountrySelector;
import com.quarelia.CeilFunctionDef;
import com.quarelia.AlwaysActiveMenuListener;
import com.quarelia.CheckListener;
import com.quarelia.PowerFunctionDef;

import java.util.ArrayList;
import java.util.List;

class RendererFactory {

	/**
	 * Children are converted in index order, so position i in the list holds the conversion of
	 * child i; a node with no children yields an empty list.
	 */
	static Expression render(ExpressionNode node, RenderableFunction function, ExpressionConverter converter) {
		// The evaluator is chosen before any child is converted, so an unsupported function fails
		// with AssertionError without converting anything.
		final ExpressionEvaluator renderer = rendererFor(function);
		final List<Expression> childDefinitions = new ArrayList(node.getChildCount());
		for (int i = 0; i < node.getChildCount(); i++) {
			childDefinitions.add(converter.convert(node.getChild(i)));
		}
		return renderer.evaluate(node, childDefinitions, node.getConstraints(), converter.table, converter.lookup, converter.valueFactory, converter.timeZone);
	}

	/**
	 * Tests the function against each type in turn and uses the first match, so a function that is
	 * an instance of several listed types gets the earliest branch's evaluator; reordering the
	 * branches can change the result. A new evaluator is built on every call.
	 */
	static ExpressionEvaluator rendererFor(RenderableFunction function) throws AssertionError {
		ExpressionEvaluator rule = null;
		if (function instanceof OrFunction) {
			rule = new CaseWhenFunction();
		} else if (function instanceof GroupSelector) {
			// Some branches copy state from the function into the evaluator, as here with isAnd,
			// and below with the aggregation field and isOn.
			rule = new AndOrFilter(((GroupSelector) function).isAnd());
		} else if (function instanceof BooleanOperator) {
			rule = new NotExpression();
		} else if (function instanceof ArrayFunction) {
			rule = new QueryNodeFactory();
		} else if (function instanceof KindPlugin) {
			rule = new AggregateSqlBuilder(((KindPlugin) function).aggregation);
		} else if (function instanceof SwitchPlugin) {
			rule = new ParameterFunction(((SwitchPlugin) function).isOn());
		} else if (function instanceof CountrySelector) {
			rule = new FirstColumnFunction();
		} else if (function instanceof CeilFunctionDef) {
			rule = new CeilFunction();
		} else if (function instanceof LanguageSelector) {
			rule = new FloorFunction();
		} else if (function instanceof AbstractNumeric) {
			rule = new NullSafeAddFunction();
		} else if (function instanceof AlwaysActiveMenuListener) {
			rule = new ModuloFunction();
		} else if (function instanceof CheckListener) {
			rule = new AbsFunctionBuilder();
		} else if (function instanceof PowerFunctionDef) {
			rule = new PowerFunction();
		} else if (function instanceof UpperFunctionBase) {
			rule = new UpperFunction();
		} else if (function instanceof LowerFunctionDef) {
			rule = new LowerFunction();
		} else if (function instanceof LengthFunction) {
			rule = new UnaryFunction();
		} else if (function instanceof AlternateStringResource) {
			rule = new BinaryDivideFunction();
		} else if (function instanceof StringEqualsFunction) {
			rule = new TwoArgFunction();
		} else if (function instanceof StringResourceBase) {
			rule = new BinaryMultiplyFunction();
		} else if (function instanceof BaseWalker) {
			rule = new UnsupportedFunction();
		} else if (function instanceof DatePartFunctionDef) {
			rule = new DatePartFunction();
		} else if (function instanceof ChartLabel) {
			rule = new DateTruncateFunction();
		} else if (function instanceof BaseParser) {
			rule = new DateDiffFunction();
		} else if (function instanceof FieldFormatType) {
			rule = new FormattedValueFunction();
		} else if (function instanceof RowNumberFunctionDef) {
			rule = new RowNumberFunction();
		} else {
			throw new AssertionError();
		}
		return rule;
	}
}
