package com.quarelia.queryapi;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Works out the fields of an aggregate: one field for each grouping, then one for each measure.
 * A grouping of unique values keeps the type, formatting and order of its input field; a histogram gives ranges of
 * its input's type, as wide as its interval; the other groupings give text. A measure gives the type that its function
 * gives over its input field ({@link MeasureFunction#resolveType}).
 */
public class EvaluatorFactory extends QueryTransform<AggregateQuery> {

    @Override
    public Class<AggregateQuery> getQueryType() {
        return AggregateQuery.class;
    }

    @Override
    protected FieldList applyTo(AggregateQuery query, Criterion input, FilterEvaluator evaluator) {
        return EvaluatorFactory.deriveFields(query, input.getRelation(), evaluator);
    }

    public static FieldList deriveFields(AggregateQuery query, FieldList source, FilterEvaluator evaluator) {
        List<Column2> columns = new ArrayList<>();
        for (Grouping g : query.groupings) {
            columns.add(groupingColumn(source, g));
        }
        for (QueryMeasure m : query.measures) {
            columns.add(measureColumn(source, m, query.variables));
        }
        return FieldList.create(columns, evaluator.matchesKey(query, source));
    }

    private static Column2 groupingColumn(FieldList source, Grouping g) {
        String name = g.name != null ? g.name : Grouping.getDefaultName(g);
        if (!g.type.requiresInputField()) {
            return Column2.fromGrouping(name, g, FieldType2.TEXT, null, FieldFormattingOptions.forType(FieldType2.TEXT), null, Optional.empty());
        }
        Column2 input = source.require(g.inputField);
        FieldExtMeta function = input.getFunction().orElse(null);
        if (g.type == GroupingType.HISTOGRAM) {
            FieldType2 type = input.getType().getBaseType() == FieldType2.DATE ? FieldType2.RANGE_DATE : FieldType2.RANGE_NUMBER;
            return Column2.fromGrouping(name, g, type, g.histogramInterval, input.getFormatting(), function, Optional.empty());
        }
        return Column2.fromGrouping(name, g, input.getType(), input.getGranularity(), input.getFormatting(), function, input.getCustomOrder());
    }

    private static Column2 measureColumn(FieldList source, QueryMeasure m, ArrayList<FormulaVariable> variables) {
        Column2 input = m.inputField == null ? null : source.require(m.inputField);
        FieldType2 inputType = input == null ? null : input.getType();
        FieldType2 type = m.function.resolveType(inputType, new ResultBundle(m, variables, source));
        if (input != null && type == inputType) {
            return Column2.fromMeasure(m, type, input.getGranularity(), input.getFormatting(), input.getFunction().orElse(null));
        }
        return Column2.fromMeasure(m, type, null, FieldFormattingOptions.forType(type), null);
    }
}
