/*
 * Recursively translates a parsed formula tree into query expressions, using jOOQ values and a
 * dialect that builds inline constants. convert first checks whether a node carries a literal
 * value, then dispatches on the node's kind. Binary operations convert both operands and pass them
 * to QueryFieldFactory. Named references resolve to table columns first and to supplied variables
 * second. Function calls go to RendererFactory, which is given this converter so it can convert
 * the arguments. References and function nodes whose isEnabled flag is set have their field
 * expression negated.
 */
package com.quarelia.queryapi;

import com.quarelia.AbstractBinaryExpression;
import com.quarelia.WrappedNode;
import com.quarelia.CalculatedField;
import com.quarelia.ExpressionNode;
import com.quarelia.TreeNode2;
import com.quarelia.LiteralNode;
import com.quarelia.DataType;
import com.quarelia.Function2;
import com.quarelia.RenderableFunction;
import com.quarelia.TypeFactory;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import org.jooq.Table;
import org.jooq.impl.DSL;

public class ExpressionConverter {

	/**
	 * Named variables, keyed by reference name; consulted only when lookup reports no columns for
	 * that name.
	 */
	final Map<String, FormulaVariable> columns;

	final AbstractDialect valueFactory;
	
	final TimeZone timeZone;

	final ColumnMeta lookup;

	final Table table;

	ExpressionConverter(Map<String, FormulaVariable> columns, ColumnMeta lookup, Table table, AbstractDialect valueFactory, TimeZone timeZone) {
		super();
		this.columns = columns;
		this.lookup = lookup;
		// Only the table is checked for null here; the other collaborators are stored as given.
		this.table = Objects.requireNonNull(table);
		this.valueFactory = valueFactory;
		this.timeZone = timeZone;
	}

	public Expression convert(TreeNode2 node) {

		// The value check runs before any kind check, so a node of any kind that carries null, a
		// number, a string, a date or a boolean becomes a constant.
		if (node.hasValue() && isLiteral(node.getValue())) {
			return convertLiteral(node, node.getValue());
		}

		// A wrapper adds nothing of its own, so conversion continues with its single child.
		if (node instanceof WrappedNode) {
			return convert(node.getOnlyChild());
		}

		if (node instanceof AbstractBinaryExpression) {
			return convertOperation((AbstractBinaryExpression) node);
		}

		if (node instanceof LiteralNode) {
			// LiteralNode is converted from its override value, not from getValue.
			return convertUnary((LiteralNode) node);
		}

		if (node instanceof CalculatedField) {
			return convertReference((CalculatedField) node);
		}

		if (node instanceof ExpressionNode) {
			return convertFormula((ExpressionNode) node);
		}

		throw new IllegalStateException();
	}

	private Expression convertOperation(AbstractBinaryExpression expr) {

		TreeNode2 left = expr.getLeftOperand();
		TreeNode2 right = expr.getRightOperand();

		// The left operand is converted before the right one, and both are converted before
		// translation.
		return QueryFieldFactory.translate(expr, convert(left), convert(right), lookup, valueFactory);
	}

	private Expression convertUnary(LiteralNode literal) {
		return convertLiteral(literal, literal.getOverride());
	}

	/**
	 * Tests if value is a literal or not.
	 * 
	 * @param o Value to test.
	 */
	private boolean isLiteral(Object o) {

		// Null counts as a literal so that a node holding null becomes a typed null constant.
		return (o == null) || (o instanceof Number) || (o instanceof String) || (o instanceof Date) || (o instanceof Boolean);
	}


	private Expression convertLiteral(TreeNode2 node, Object o) {

		if (o == null) {
			return Expression.of(node, DSL.val((String)null), TypeFactory.getBaseType());
		}

		// Long is tested before Number so long values stay exact through DSL.val. For example, an
		// Integer 5 falls through to the Number branch and is inlined as the double 5.0.
		if (o instanceof Long) {
			return Expression.of(node, DSL.val((Long) o), TypeFactory.typeOf(o));
		}

		if (o instanceof Number) {
			return Expression.of(node, valueFactory.inlineDouble(o == null ? null : ((Number) o).doubleValue()), TypeFactory.typeOf(o));
		}

		if (o instanceof String) {
			return Expression.of(node, valueFactory.inlineString((String) o), TypeFactory.typeOf(o));
		}

		if (o instanceof Boolean) {
			// Booleans become the dialect's true or false conditions rather than plain values.
			return Expression.of(node, (boolean) o ? valueFactory.trueCondition() : valueFactory.falseCondition(), TypeFactory.typeOf(o));
		}

		if (o instanceof Date) {

			Date date = (Date) o;
			return Expression.of(node, valueFactory.inlineTimestamp(date, timeZone), TypeFactory.typeOf(o));
		}

		throw new IllegalStateException();
	}

	private Expression convertReference(CalculatedField ref) {

		Expression result = convertNamedReference(ref);

		if (ref.isEnabled()) {
			result = result.asFieldExpression().negate();
		}

		return result;
	}

	private Expression convertNamedReference(CalculatedField ref) {

		String s = ref.getName();

		// Table columns take precedence over variables with the same name; a null column list
		// means the name is not a column.
		List<?> columns = lookup.getColumns(s);

		if (columns != null) {

			ColumnDef qt = lookup.getColumn(s);
			// The column's declared type is passed through filterVars before the expression is
			// built.
			return Expression.of(ref, table, lookup, filterVars(ref.getConstraints(), qt.getType()));
		}

		if (this.columns.containsKey(s)) {

			FormulaVariable variable = this.columns.get(s);
			Object value = variable.value;

			// The variable's declared data type selects the cast applied to its value, so a value
			// of a different class fails with ClassCastException.
			switch (variable.dataType) {

				case BOOLEAN:
					return Expression.of(ref, DSL.val((Boolean) value), TypeFactory.typeOf(value));

				case DATE:
					return Expression.of(ref, valueFactory.inlineTimestamp((Date) value, timeZone), TypeFactory.typeOf(value));

				case NUMBER:
					return Expression.of(ref, valueFactory.inlineDouble(value == null ? null : ((Number) value).doubleValue()), TypeFactory.typeOf(value));

				case TEXT:
					return Expression.of(ref, valueFactory.inlineString((String) value), TypeFactory.typeOf(value));
				default:
					break;

			}
			// Reached for any data type other than the four handled above.
			throw new IllegalStateException();
		}

		// Reached when the name is neither a column nor a supplied variable.
		throw new IllegalStateException();
	}

	private DataType filterVars(DataType vars, TypedValue2 type) {

		// We check matching that its variables can be a nullable <isNullable()> integer type <isInteger()>
		if (vars.isSubsetLike() && valueFactory.isInteger(type)) {
			// A subset-like type over an integer column is replaced by a long type: the nullable
			// form gives getLongType, otherwise longValue2.
			return vars.isNullable() ? TypeFactory.getLongType() : TypeFactory.longValue2();
		}

		return vars;
	}

	private Expression convertFormula(ExpressionNode fn) {

		String defaultName = ColumnDef.marker();

		Function2 func = fn.lookupFunction();

		// A function node with no resolvable function cannot be converted.
		if (func == null) {
			throw new IllegalStateException();
		}

		if (func instanceof RenderableFunction) {

			// The renderer receives this converter so it can convert the function's arguments
			// recursively.
			Expression result = RendererFactory.render(fn, (RenderableFunction) func, this);

			if (defaultName != null) {

				if (fn.isEnabled()) {
					result = result.asFieldExpression().negate();
				}

				return result;
			}
			throw new AssertionError();
		}

		throw new AssertionError();
	}
}
