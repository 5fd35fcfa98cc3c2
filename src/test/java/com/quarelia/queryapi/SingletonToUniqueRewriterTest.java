/*
 * Checks SingletonToUniqueRewriter.rewrite. A SINGLETON measure over a field that the aggregate
 * also groups by unique values is dropped from the aggregate. In its place comes a MappedQuery
 * over the same aggregate that maps the measure's name to the grouping's output. When no such
 * grouping exists, the aggregate itself is returned unchanged.
 */
package com.quarelia.queryapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class SingletonToUniqueRewriterTest {

    private static QueryMeasure measure(final String name, final MeasureFunction function, final String input) {
        final QueryMeasure measure = new QueryMeasure();
        measure.name = name;
        measure.function = function;
        measure.inputField = input;
        return measure;
    }

    @Test
    void turnsASingletonOfAUniquelyGroupedFieldIntoAMappingOfTheGrouping() {
        // The singleton's input field is "region" in lower case while the grouping's is "Region",
        // and the rewrite below still happens.
        final AggregateQuery aggregate = AggregateQuery.ofInputMeasures(new EmptyQuery(),
                measure("Region name", MeasureFunction.SINGLETON, "region"), measure("Total", MeasureFunction.SUM, "Sales"));
        aggregate.groupings.add(new Grouping("Region", GroupingType.UNIQUE_VALUES, "By region"));

        // The rewriter returns the wrapping MappedQuery, and the test casts to it.
        final MappedQuery mapped = (MappedQuery) SingletonToUniqueRewriter.rewrite(null, aggregate);
        assertSame(aggregate, mapped.input);
        assertFalse(mapped.includeAllInputFields);
        final List<String> mappings = new ArrayList<>();
        for (final FieldMapping mapping : mapped.mappings) {
            mappings.add(mapping.name + "<-" + mapping.inputField);
        }
        // The grouping output passes through, the singleton's name reads from that grouping
        // output, and the remaining measure passes through under its own name.
        assertEquals(Arrays.asList("By region<-By region", "Region name<-By region", "Total<-Total"), mappings);
        // The singleton measure is removed from the aggregate that the mapping wraps.
        assertEquals(1, aggregate.measures.size());
        assertEquals("Total", aggregate.measures.get(0).name);
    }

    @Test
    void leavesAnAggregateAloneWhereTheSingletonsFieldIsNotGroupedByUniqueValues() {
        final AggregateQuery aggregate = AggregateQuery.ofInputMeasures(new EmptyQuery(),
                measure("Region name", MeasureFunction.SINGLETON, "Region"));
        aggregate.groupings.add(new Grouping("Region", GroupingType.HISTOGRAM, "By region"));
        aggregate.groupings.add(new Grouping("City", GroupingType.UNIQUE_VALUES, "By city"));
        // Region is grouped as a histogram and City is not the singleton's field, so no rewrite
        // applies and the same object comes back.
        assertSame(aggregate, SingletonToUniqueRewriter.rewrite(null, aggregate));
    }
}
