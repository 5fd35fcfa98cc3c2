/*
 * Wraps each aggregate node that groups dates into histograms by a unit other than quarters in a
 * mapped node that narrows those grouping columns' date formatting to the unit. The static rewrite
 * builds a rewriter over a new context, and a node mapper hands each aggregate node to
 * rewriteInput. That method resolves the node's output fields, maps every grouping and then every
 * measure to itself, and sets formatting only on date histogram columns. Nodes that get no
 * formatting are returned as they were.
 */
package com.quarelia.queryapi;

import java.util.Optional;

public class FormatQueryRewriter extends AbstractQueryRewriter {

    private FormatQueryRewriter(QueryContext context) {
        super(context);
    }

    @Override
    protected QueryNode rewrite(QueryNode input) {
        return QueryNodeMapper.newBuilder()
                .withResultHandler(this::rewriteInput)
                .build()
                .transform(input);
    }

    private QueryNode rewriteInput(AggregateQuery input) {
        // only date histograms with a unit have their formatting amended
        if (input.groupings.stream().noneMatch(FormatQueryRewriter::isDateUnitHistogram)) {
            return input;
        }
        FieldList output = this.resolve(input);
        MappedQuery mapped = new MappedQuery();
        mapped.input = input;
        boolean amended = false;
        for (Grouping g : input.groupings) {
            FieldMapping mapping = FieldMapping.ofSameField(g.name);
            Column2 column = output.find(g.name);
            // Only a grouping whose output column resolves to DATE is amended; one that is missing
            // or of another type keeps a plain same-field mapping.
            if (isDateUnitHistogram(g) && column != null && column.getType() == FieldType2.DATE) {
                Optional<FieldFormattingOptions> formatting = column.getFormatting();
                // A formatting that is present but is not a date pattern leaves the mapping's
                // formatting null, so it does not count towards amended.
                if (formatting.isPresent() && formatting.get() instanceof DateFieldFormattingOptions
                        && ((DateFieldFormattingOptions) formatting.get()).pattern != null) {
                    // drop the sections that are no longer significant
                    mapping.formatting = DateFieldFormattingOptions.createWithGranularity(
                            ((DateFieldFormattingOptions) formatting.get()).pattern, g.dateUnit);
                } else if (!formatting.isPresent()) {
                    // a new date formatting, dropped to the unit
                    mapping.formatting = DateFieldFormattingOptions.createDefault(g.dateUnit);
                }
                amended |= mapping.formatting != null;
            }
            mapped.mappings.add(mapping);
        }
        // Returning the input avoids a mapped node that would change nothing.
        if (!amended) {
            return input;
        }
        // Measures must be mapped too, since includeAllInputFields is false below and unmapped
        // measure columns would be dropped.
        for (QueryMeasure m : input.measures) {
            mapped.mappings.add(FieldMapping.ofSameField(m.name));
        }
        // only the mapped fields are output
        mapped.includeAllInputFields = false;
        return mapped;
    }

    private static boolean isDateUnitHistogram(Grouping g) {
        return g.type == GroupingType.HISTOGRAM && g.dateUnit != null && g.dateUnit != DatePart2.QUARTER;
    }

    /**
     * Amends the date formatting of the date histogram groupings of AG nodes to their unit.
     */
    public static QueryNode rewrite(QueryDefinition context, QueryNode input) {
        FormatQueryRewriter transform
                = new FormatQueryRewriter(new QueryContext(context));
        return transform.rewrite(input);
    }
}
