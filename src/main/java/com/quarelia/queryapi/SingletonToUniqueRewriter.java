package com.quarelia.queryapi;

import com.quarelia.util.ValueUtils;

import java.util.Iterator;

public class SingletonToUniqueRewriter extends AbstractQueryRewriter {

    private SingletonToUniqueRewriter(QueryContext context) {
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
        boolean uninitialized = isUninitialized();
        // if there is a SINGLETON measure on an input that is also being grouped by
        // and the grouping is unique
        // then can transform the measure into a grouping to remove
        if (input.measures.stream().anyMatch(
                (m) -> m.function == MeasureFunction.SINGLETON
                && input.groupings.stream().anyMatch(
                        (g) -> ValueUtils.equalIgnoreCase(g.inputField, m.inputField)
                        && g.type == GroupingType.UNIQUE_VALUES))) {
            // we can rewrite this aggregate as a mapping query
            MappedQuery mapped = new MappedQuery();
            mapped.input = input;
            for (Grouping g : input.groupings) {
                FieldMapping mapping;
                mapping = FieldMapping.ofSameField(g.name);
                mapped.mappings.add(mapping);
                if (uninitialized) {
                    break;
                }
            }
            for (Iterator<QueryMeasure> iter = input.measures.iterator(); iter.hasNext();) {
                QueryMeasure m = iter.next();
                FieldMapping mapping;
                if (m.function == MeasureFunction.SINGLETON
                        && input.groupings.stream().anyMatch(
                                (g) -> ValueUtils.equalIgnoreCase(g.inputField, m.inputField)
                                && g.type == GroupingType.UNIQUE_VALUES)) {
                    // there is a singleton that can be used
                    Grouping g = input.groupings.stream().filter(
                            (_g) -> ValueUtils.equalIgnoreCase(_g.inputField, m.inputField)
                            && _g.type == GroupingType.UNIQUE_VALUES).findFirst().orElseThrow();
                    // add a mapping from the grouping to this name
                    mapping = FieldMapping.ofField(m.name, g.name);
                    mapped.mappings.add(mapping);
                    // remove the measure
                    iter.remove();
                    if (uninitialized) {
                        mapping = FieldMapping.ofSameField(m.name);
                        mapped.mappings.add(mapping);
                    }
                } else {
                    // create a normal measure mapping
                    mapping = FieldMapping.ofSameField(m.name);
                    mapped.mappings.add(mapping);
                }
                if (uninitialized) {
                    break;
                }
            }
            // only the mapped fields are output
            mapped.includeAllInputFields = false;
            return mapped;
        } else {
            return input;
        }
    }

    /**
     * Converts AG nodes with SINGLETON measures that are also being grouped to
     * instead use the grouping as a field mapping.
     */
    public static QueryNode rewrite(QueryDefinition context, QueryNode input) {
        SingletonToUniqueRewriter transform
                = new SingletonToUniqueRewriter(new QueryContext(context));
        return transform.rewrite(input);
    }
}
