/*
 * Handles RangeOperation queries: applyTo reads the relation field list from the layout criterion
 * and returns a copy built by combine from that list and the evaluator's matchesKey answer for the
 * operation. The class also holds a static Bean array, which gets a three-slot array at class load
 * if none is set yet.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.Bean;

public class FilterExpressionEvaluator extends QueryTransform<RangeOperation> {
	private static Bean[] defaults;

	@Override
	public Class<RangeOperation> getQueryType() {
		return RangeOperation.class;
	}

	public static FieldList combine(RangeOperation statement, FieldList tableNames, FilterEvaluator filterEval) {
		// Both the original names and the evaluator's answer for the same list feed
		// FieldList.copyOf.
		return FieldList.copyOf(tableNames, filterEval.matchesKey(statement, tableNames));
	}

	@Override
	protected FieldList applyTo(RangeOperation operation, Criterion layout, FilterEvaluator evaluator) {
		FieldList tableNames = layout.getRelation();
		FilterEvaluator layoutName = evaluator;
		RangeOperation layoutName2 = operation;
		return FilterExpressionEvaluator.combine(layoutName2, tableNames, layoutName);
	}

	public static void setDefaults(Bean[] _defaults) {
		defaults = _defaults;
	}

	public static Bean[] getDefaults() {
		return defaults;
	}

	static {
		if (FilterExpressionEvaluator.getDefaults() == null) {
			Bean[] initial = new Bean[3];
			FilterExpressionEvaluator.setDefaults(initial);
		}
	}
}
