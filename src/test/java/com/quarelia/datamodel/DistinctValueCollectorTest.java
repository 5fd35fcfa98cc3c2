/*
 * Feeds a five-record table through DistinctValueCollector and checks that it hands every record
 * on while collecting the header field's distinct values.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;

class DistinctValueCollectorTest {

    @Test
    void gathersEachHeaderValueOnceRegardlessOfCaseWithNoValueLast() throws Exception {
        final List<FieldMeta> fields = List.of(new FieldMeta("month", DataType2.STRING, ExtendedMetaUtils.nullItem()),
                new FieldMeta("sales", DataType2.DOUBLE, ExtendedMetaUtils.nullItem()));
        final List<List> rows = new ArrayList<>();
        for (final String month : new String[] {"Jan", "jan", null, "Feb", "JAN"}) {
            rows.add(new ArrayList<>(Arrays.asList(month, 1.0)));
        }
        final DataTable table = new DataTable(fields, rows);
        final PivotOptions options = new PivotOptions();
        options.headerFieldChoice = SingleFieldChoiceFilter.ofName("month");
        // the pivot block's first reader (SyncTask): the rows pass on, the header field's values are gathered
        final DistinctValueCollector collector = new DistinctValueCollector(options, position -> table, null);
        // getColumnCount counts records here, so all five come through read, including the one
        // whose month is null.
        assertEquals(5, collector.read(Position2.defaultOrigin()).getColumnCount());
        // The three spellings of January count once, under the first one seen, and null comes last
        // although it came third.
        assertArrayEquals(new Object[] {"Jan", "Feb", null}, collector.getValues().toArray());
    }
}
