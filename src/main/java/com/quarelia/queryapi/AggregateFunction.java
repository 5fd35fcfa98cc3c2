package com.quarelia.queryapi;

import com.quarelia.AbstractEvaluator;
import com.quarelia.AbstractHandler2;
import com.quarelia.ArgumentEvaluator;
import com.quarelia.BaseFunction2;
import com.quarelia.CalculatedField;
import com.quarelia.DataType;
import com.quarelia.EvalException;
import com.quarelia.EvaluationException;
import com.quarelia.ExpressionNode;
import com.quarelia.FunctionException;
import com.quarelia.LiteralNode;
import com.quarelia.OutputFormat;
import com.quarelia.QueryRunException;
import com.quarelia.TreeNode2;
import com.quarelia.ValueType2;
import com.quarelia.ValueTypes;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * A formula function of the query API that aggregates the values of one field of the query's input (or of a subset
 * of it, the optional second argument) into one value. Its source works the value out: for a measure function it
 * runs an aggregate query with one measure of that function.
 */
public class AggregateFunction extends BaseFunction2<QueryResolver2> {

	/** The measure function of this aggregate; null where the source is another resolver. */
	public final MeasureFunction aggregation;

	public AggregateFunction(final MeasureFunction aggregation) {
		super(new MeasureResolver(aggregation));
		this.aggregation = aggregation;
	}

	public AggregateFunction(final QueryResolver2 source) {
		super(source);
		this.aggregation = null;
	}

	/**
	 * The name of the field that the call aggregates: its first argument, a field reference or the field's name.
	 */
	public static String getFieldName(final ExpressionNode node) throws EvalException {
		final TreeNode2 first = node.getChild(0);
		if (first instanceof CalculatedField) {
			return ((CalculatedField) first).getName();
		}
		if (first instanceof LiteralNode && first.getOverride() instanceof String) {
			return (String) first.getOverride();
		}
		throw new EvalException("The first argument must name a field", node);
	}

	/** The number of arguments before the optional subset: the field and the parameters of the measure. */
	protected int valueArgCount() {
		return 1;
	}

	/** Sets the parameters of the measure that the arguments after the field give; none by default. */
	protected void prepare(final QueryMeasure measure, final Object[] arguments) {
	}

	@Override
	public boolean acceptsArgCount(final int args) {
		final int count = valueArgCount();
		return args == count || args == count + 1;
	}

	@Override
	public Class resolveType(final List<TreeNode2> children, final ExpressionNode parent) throws EvalException {
		final int count = valueArgCount();
		if (count == 1) {
			return super.resolveType(children, parent);
		}
		ValueType2.STRING.checkArgument(this, 0, parent);
		if (children.size() > count) {
			ValueType2.SUBSET.checkArgument(this, count, parent);
		}
		final TreeNode2 first = children.get(0);
		if (first instanceof CalculatedField) {
			return source.resolve(((CalculatedField) first).getSource()).mespType;
		}
		return source.resolve(ValueType2.UNKNOWN_OR_ANY).mespType;
	}

	@Override
	protected Object evaluate(final Object[] arguments, final ExpressionNode sourceNode, final AbstractEvaluator eval) throws FunctionException {
		final QueryTable table = (QueryTable) eval;
		final String fieldName = (String) arguments[0];
		final int count = valueArgCount();
		final AbstractHandler2 subset = count == 1 ? evaluateArgs(arguments, sourceNode, eval)
				: arguments.length > count && arguments[count] instanceof AbstractHandler2 ? (AbstractHandler2) arguments[count] : null;
		final QueryNode input = subset instanceof RecordCountQuery ? ((RecordCountQuery) subset).applyFilter(table) : table.lookup;
		try {
			if (aggregation == null) {
				return source.execute(sourceNode, table, fieldName, input, getAlias());
			}
			final QueryMeasure measure = MeasureResolver.measureOf(aggregation, fieldName);
			prepare(measure, arguments);
			return MeasureResolver.run(measure, table, input, sourceNode, getAlias());
		} catch (EvaluationException e) {
			throw new FunctionException(e.getMessage(), e);
		}
	}

	/** Works out the value of one measure of a measure function over a field of the input. */
	static final class MeasureResolver implements QueryResolver2 {

		final MeasureFunction function;

		MeasureResolver(final MeasureFunction function) {
			this.function = function;
		}

		@Override
		public String getKey() {
			return function.name();
		}

		@Override
		public String getDisplayName() {
			return function.getDisplayName();
		}

		@Override
		public String getDescription() {
			return function.getDisplayName();
		}

		@Override
		public String getGroup() {
			return MeasureFunction.class.getSimpleName();
		}

		@Override
		public DataType resolve(final DataType target) {
			switch (function) {
				case EMPTY_COUNT:
				case NON_EMPTY_COUNT:
				case UNIQUE_VALUE_COUNT:
					return ValueTypes.getLongType();
				case SUM:
				case STANDARD_DEVIATION:
					return ValueTypes.getDoubleType();
				default:
					return target;
			}
		}

		@Override
		public ValueType2 resolve(final ValueType2 symbol) {
			return ArgumentEvaluator.typeOf(resolve(symbol.getTypeSet()));
		}

		/** Counts are formatted as plain numbers (null: no format of their own); the other measures keep the field's format. */
		@Override
		public OutputFormat resolve(final OutputFormat target) {
			switch (function) {
				case EMPTY_COUNT:
				case NON_EMPTY_COUNT:
				case UNIQUE_VALUE_COUNT:
					return null;
				default:
					return target;
			}
		}

		@Override
		public Set<FieldType2> getTypes() {
			switch (function) {
				case SUM:
				case STANDARD_DEVIATION:
					return EnumSet.of(FieldType2.NUMBER);
				case MEAN:
					return EnumSet.of(FieldType2.NUMBER, FieldType2.DATE);
				default:
					return EnumSet.allOf(FieldType2.class);
			}
		}

		@Override
		public Object execute(final ExpressionNode expression, final QueryTable table, final String fieldName, final QueryNode input, final String path) throws EvaluationException {
			return run(measureOf(function, fieldName), table, input, expression, path);
		}

		static QueryMeasure measureOf(final MeasureFunction function, final String fieldName) {
			final QueryMeasure measure = new QueryMeasure();
			measure.name = fieldName;
			measure.inputField = fieldName;
			measure.function = function;
			return measure;
		}

		/** Runs an aggregate query of the one measure over the input and gives its value. */
		static Object run(final QueryMeasure measure, final QueryTable table, final QueryNode input, final ExpressionNode expression, final String path) throws EvaluationException {
			final AggregateQuery aggregate = new AggregateQuery();
			aggregate.input = input;
			aggregate.measures.add(measure);
			final TableQueryOutput result;
			try {
				result = QueryRunner2.runQuery(aggregate, table, expression, path);
			} catch (QueryRunException e) {
				throw new EvaluationException(e.getMessage(), e);
			}
			if (result.records == null || result.records.isEmpty()) {
				return measure.function.emptyValue();
			}
			return result.records.get(0).get(0);
		}
	}
}
