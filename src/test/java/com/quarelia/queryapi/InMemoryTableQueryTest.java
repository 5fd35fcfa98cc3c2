package com.quarelia.queryapi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quarelia.DataTable2;
import com.quarelia.RowSelection2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A query over a table held in memory, from the steps that the in-memory engine runs: the inline table's schema copied
 * into the query's fields, a filter resolved against them and applied to the table, the selected rows read as the
 * step's result, and the fields of an aggregate that groups and sums them. (The engine's own start, Connection2 and its
 * task runner, and the engine's table class stop at empty string-table entries in RuntimeEnv and SystemTimeZones, so the
 * test starts behind them.)
 */
class InMemoryTableQueryTest {

    private static final String[] CITIES = { "Oslo", "Bergen", "Oslo", "Tromso", "Bergen", "Oslo" };
    private static final double[] AMOUNTS = { 5, 3, 7, 1, 4, 2 };

    /** The fields of the inline table, as a query over it takes them: from a copy of its schema. */
    private static FieldList fields() {
        final SchemaFieldsQueryOutput schema = new SchemaFieldsQueryOutput();
        schema.fields.add(new SchemaField("City", FieldType2.TEXT, ExtendedMetaUtils.EMPTY));
        schema.fields.add(new SchemaField("Amount", FieldType2.NUMBER, ExtendedMetaUtils.EMPTY));
        return FieldList.fromFieldDefinitions(new SchemaFieldsQueryOutput(schema, null).fields, false);
    }

    /** The inline table's records as a table (the engine's own table class starts at RuntimeEnv, so a plain one). */
    private static DataTable2 table() {
        return new DataTable2() {
            @Override
            public int getColumnCount() {
                return 2;
            }

            @Override
            public int getRowCount() {
                return CITIES.length;
            }

            @Override
            public String getColumnName(final int column) {
                return column == 0 ? "City" : "Amount";
            }

            @Override
            public Class<?> getColumnType(final int column) {
                return column == 0 ? String.class : Double.class;
            }

            @Override
            public Object getValue(final int column, final int row) {
                return column == 0 ? CITIES[row] : (Object) AMOUNTS[row];
            }
        };
    }

    /** The rows that a record filter step hands on: the filter applied to the table, read as the step's result. */
    private static List<List<Object>> filter(final Filter2 filter) throws Exception {
        final FieldList fields = fields();
        filter.readFrom(fields);
        final DataTable2 table = table();
        // as RowSelection2.fromIndexSource, whose shared buffer starts at RuntimeEnv: the rows whose bits the filter sets
        final RowSelection2 selected = RowSelection2.ofIndices(table,
                new FilterConverter(table).convert(filter).getBits(table).stream().toArray());
        final ReaderFactory reader = new ReaderFactory(fields, selected);
        reader.prepare();
        final List<List<Object>> rows = new ArrayList<>();
        for (int r = 0; r < reader.rowCount(); r++) {
            final List<Object> row = new ArrayList<>();
            for (int c = 0; c < reader.columnCount(); c++) {
                row.add(reader.cell(c, r));
            }
            rows.add(row);
        }
        assertEquals(rows.size(), selected.getType());
        return rows;
    }

    @Test
    void aFilterOnAPlainValueHandsOnOnlyTheRowsItSelects() throws Exception {
        assertEquals(Arrays.asList(Arrays.asList("Oslo", 5.0), Arrays.asList("Bergen", 3.0), Arrays.asList("Oslo", 7.0),
                Arrays.asList("Bergen", 4.0)), filter(new Filter2("Amount", FilterOperator.GREATER_THAN, 2)));
        assertEquals(Arrays.asList(Arrays.asList("Oslo", 5.0), Arrays.asList("Oslo", 7.0), Arrays.asList("Oslo", 2.0)),
                filter(new Filter2("City", "Oslo")));
    }

    @Test
    void anAggregateThatGroupsAndSumsGivesAFieldForEachGroupingAndMeasure() {
        final AggregateQuery query = new AggregateQuery();
        final Grouping city = new Grouping();
        city.inputField = "City";
        city.name = "City";
        query.groupings = new ArrayList<>(Arrays.asList(city));
        final QueryMeasure total = new QueryMeasure();
        total.name = "Total";
        total.inputField = "Amount";
        total.function = MeasureFunction.SUM;
        final QueryMeasure count = new QueryMeasure();
        count.name = "Count";
        count.function = MeasureFunction.RECORD_COUNT;
        query.measures = new ArrayList<>(Arrays.asList(total, count));
        query.variables = new ArrayList<>();

        final FieldList out = EvaluatorFactory.deriveFields(query, fields(), FilterEvaluator.DEFAULT);
        assertEquals(Arrays.asList("City", "Total", "Count"), out.getNames());
        assertEquals(Arrays.asList(FieldType2.TEXT, FieldType2.NUMBER, FieldType2.NUMBER),
                Arrays.asList(out.get(0).getType(), out.get(1).getType(), out.get(2).getType()));
    }
}
