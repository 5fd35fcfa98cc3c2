/*
 * Checks that the field mapping FieldMapper builds from an AggregateQuery, applied in memory to a
 * table result, keeps only the grouping fields, dropping the other fields from the schema and
 * their values from every record.
 */
package com.quarelia.queryapi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class FieldMapperTest {

    private static ArrayList<Object> row(final Object... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    @Test
    void keepsOnlyTheGroupingFieldsOfAnAggregatesResult() {
        final AggregateQuery aggregate = new AggregateQuery();
        aggregate.groupings.add(new Grouping("City", "City"));
        aggregate.groupings.add(new Grouping("Region", "Region"));

        final TableQueryOutput result = new TableQueryOutput();
        result.schema = new SchemaFieldsQueryOutput();
        for (final String name : Arrays.asList("City", "Sales", "Region", "Count")) {
            result.schema.fields.add(new SchemaField(name));
        }
        result.records = new ArrayList<>(Arrays.asList(row("Oslo", 120L, "East", 3L), row("Bergen", 40L, "West", 1L)));

        // City and Region sit at positions 0 and 2 of City, Sales, Region, Count, so each record
        // keeps just those two values in that order: Oslo, East and Bergen, West.
        FieldMapper.applyFieldMappingInMemory(result, FieldMapper.buildFieldMapping(aggregate, null));

        final List<String> names = new ArrayList<>();
        for (final SchemaField field : result.schema.fields) {
            names.add(field.name);
        }
        assertEquals(Arrays.asList("City", "Region"), names);
        assertEquals(Arrays.asList(row("Oslo", "East"), row("Bergen", "West")), result.records);
    }
}
