package com.quarelia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The aggregate function of one kind of the formula pipeline (PluginPipelines adds one for each {@link PluginKind}):
 * it aggregates the values of its arguments. Missing (null) values are left out; where none is left, a total and a
 * count are 0 and the other aggregates null. Numbers are aggregated as doubles.
 */
public class KindPlugin implements Function2<Object>, RenderableFunction {

	/** The aggregation that the function applies. */
	public final PluginKind aggregation;

	public KindPlugin(final PluginKind aggregation) {
		this.aggregation = aggregation;
	}

	@Override
	public String getName() {
		return aggregation.name().toLowerCase(Locale.ROOT);
	}

	@Override
	public boolean acceptsArgCount(final int count) {
		return count > 0;
	}

	/**
	 * Whether the aggregation takes numbers only.
	 */
	private boolean isNumeric() {
		switch (aggregation) {
			case MEDIAN:
			case TOTAL:
			case FIRST_QUARTILE:
			case THIRD_QUARTILE:
				return true;
			default:
				return false;
		}
	}

	@Override
	public Class resolveType(final List<TreeNode2> arguments, final ExpressionNode node) throws TypeResolutionException {
		Class common = null;
		for (final TreeNode2 argument : arguments) {
			Class cls = argument.getMespType();
			if (cls == null)
				continue;
			if (ValueType2.NUMBER_REQUIREMENT.accepts(cls))
				cls = Double.class;
			else if (isNumeric())
				throw new EvalException(getName() + " takes numbers only", node);
			if (common == null)
				common = cls;
			else if (common != cls)
				common = Object.class;
		}
		if (isNumeric() || aggregation == PluginKind.COUNT_ALL)
			return Double.class;
		return common == null ? Object.class : common;
	}

	@Override
	public Object evaluate(final Object[] arguments, final ExpressionNode node) throws EvalException {
		final List<Object> values = new ArrayList<Object>(arguments.length);
		for (final Object argument : arguments) {
			if (argument == null)
				continue;
			if (argument instanceof Number)
				values.add(((Number) argument).doubleValue());
			else if (isNumeric())
				throw new EvalException(getName() + " takes numbers only: " + TreeNode2.stringify(argument), node);
			else
				values.add(argument);
		}
		switch (aggregation) {
			case COUNT_ALL:
				return (double) new HashSet<Object>(values).size();
			case TOTAL: {
				double total = 0;
				for (final Object value : values)
					total += (Double) value;
				return total;
			}
			case MEDIAN:
				return quantile(values, 0.5);
			case FIRST_QUARTILE:
				return quantile(values, 0.25);
			case THIRD_QUARTILE:
				return quantile(values, 0.75);
			case LAST:
				return values.isEmpty() ? null : values.get(values.size() - 1);
			case MODE:
				return mostFrequent(values);
			case MAX:
			case MIN:
				return extreme(values, node);
			default:
				throw new IllegalStateException(aggregation.name());
		}
	}

	/**
	 * The quantile q of the numbers, interpolated linearly between the two nearest values; null for no numbers.
	 */
	private static Double quantile(final List<Object> values, final double q) {
		if (values.isEmpty())
			return null;
		final double[] sorted = new double[values.size()];
		for (int i = 0; i < sorted.length; i++)
			sorted[i] = (Double) values.get(i);
		Arrays.sort(sorted);
		final double position = q * (sorted.length - 1);
		final int lower = (int) Math.floor(position);
		final int upper = (int) Math.ceil(position);
		return sorted[lower] + (sorted[upper] - sorted[lower]) * (position - lower);
	}

	/**
	 * The value that occurs most often; of values that occur equally often, the first. Null for no values.
	 */
	private static Object mostFrequent(final List<Object> values) {
		final Map<Object, Integer> counts = new LinkedHashMap<Object, Integer>();
		for (final Object value : values) {
			final Integer count = counts.get(value);
			counts.put(value, count == null ? 1 : count + 1);
		}
		Object mode = null;
		int most = 0;
		for (final Map.Entry<Object, Integer> entry : counts.entrySet()) {
			if (entry.getValue() > most) {
				mode = entry.getKey();
				most = entry.getValue();
			}
		}
		return mode;
	}

	/**
	 * The greatest (MAX) or least (MIN) value; the values must be of one comparable class. Null for no values.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Object extreme(final List<Object> values, final ExpressionNode node) throws EvalException {
		Comparable result = null;
		for (final Object value : values) {
			if (!(value instanceof Comparable) || (result != null && result.getClass() != value.getClass()))
				throw new EvalException(getName() + " takes values of one kind: " + TreeNode2.stringify(value), node);
			final Comparable comparable = (Comparable) value;
			if (result == null || (aggregation == PluginKind.MAX ? comparable.compareTo(result) > 0 : comparable.compareTo(result) < 0))
				result = comparable;
		}
		return result;
	}
}
