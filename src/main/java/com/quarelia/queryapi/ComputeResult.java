package com.quarelia.queryapi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jooq.Field;
import org.jooq.impl.DSL;

/**
 * Builds the select of an aggregation step pushed down to the database ({@link ComputeValidator}): GROUP BY the
 * grouped input fields, one aggregate column per measure, over the input's select. The output fields are the step's
 * (its groupings, then its measures, as {@link EvaluatorFactory#deriveFields} gives them). Groupings other than by the
 * unique values of a field, weighted measures and the measures that SQL has no plain aggregate for are left to the
 * in-memory step: {@link #build()} answers null for them.
 */
class ComputeResult {

	private final AggregateQuery query;
	private final JoinSide input;
	private final FieldList fields;
	private final AbstractDialect dialect;

	ComputeResult(AggregateQuery query, JoinSide input, FieldList fields, AbstractDialect dialect) {
		this.query = query;
		this.input = input;
		this.fields = fields;
		this.dialect = dialect;
	}

	JoinSide build() {
		if (fields.size() != query.groupings.size() + query.measures.size()) {
			return null;
		}
		final Map<String, List<ColumnDef>> columns = ColumnMeta.newMap();
		final List<Field<?>> select = new ArrayList<>();
		final List<Field<?>> groupBy = new ArrayList<>();
		int index = 0;
		for (final Grouping grouping : query.groupings) {
			if (grouping.type != GroupingType.UNIQUE_VALUES || grouping.inputField == null || grouping.dateUnit != null
					|| grouping.histogramInterval != null) {
				return null;
			}
			final String name = fields.get(index++).getName();
			final ColumnDef in = input.columns().columnForInput(grouping.inputField);
			final ColumnDef out = ColumnDef.derive(NameQuoter.DEFAULT.quote(name), in);
			final Field<?> field = ExpressionBuilder.qualifiedField(in, null);
			groupBy.add(field);
			select.add(field.as(out.getName()));
			columns.put(name, Collections.singletonList(out));
		}
		for (final QueryMeasure measure : query.measures) {
			if (measure.weightField != null) {
				return null;
			}
			final String name = fields.get(index++).getName();
			final ColumnDef in = measure.inputField == null ? null : input.columns().columnForInput(measure.inputField);
			final Field<?> aggregate = aggregate(measure.function, in);
			if (aggregate == null) {
				return null;
			}
			final ColumnDef out = new ColumnDef(NameQuoter.DEFAULT.quote(name),
					dialect.aggregateType(in == null ? null : in.getType(), measure.function), () -> true);
			select.add(aggregate.as(out.getName()));
			columns.put(name, Collections.singletonList(out));
		}
		final SelectBuilder built = SelectBuilder.wrapQuery(query, dialect, input.getSelect(), false, NameQuoter.DEFAULT.quoted())
				.select(select).groupBy(groupBy.isEmpty() ? null : groupBy).build();
		return new JoinSide(built, new ColumnMeta(fields, columns), input.binding(), input.timeZone(), input.listeners(), query);
	}

	/** The SQL aggregate of the measure over the input column; null where SQL has no plain one. */
	@SuppressWarnings("unchecked")
	private Field<?> aggregate(MeasureFunction function, ColumnDef in) {
		if (function == MeasureFunction.RECORD_COUNT) {
			return DSL.count();
		}
		if (in == null) {
			return null;
		}
		final Field<?> field = ExpressionBuilder.qualifiedField(in, null);
		switch (function) {
			case SUM:
				return dialect.isNumeric(in.getType()) ? DSL.sum((Field<? extends Number>) field) : null;
			case MEAN:
				return dialect.isNumeric(in.getType()) ? DSL.avg((Field<? extends Number>) field) : null;
			case MIN:
				return DSL.min(field);
			case MAX:
				return DSL.max(field);
			case NON_EMPTY_COUNT:
				return DSL.count(field);
			case UNIQUE_VALUE_COUNT:
				return DSL.countDistinct(field);
			default:
				return null;
		}
	}
}
