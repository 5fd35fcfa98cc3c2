/*
 * Builds a one-record table with an id field and a tags field and calls SplitFieldTask.splitRow
 * directly on that record, expecting one output record per part of the tags value, with the id
 * copied into each.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static com.quarelia.datamodel.BlockRuns.row;
import static com.quarelia.datamodel.BlockRuns.table;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The split block's rule (SplitFieldTask.splitRow): a record becomes one record a part of the chosen field, the other values copied. */
class SplitFieldTaskTest {

	@Test
	void splitsTheChosenFieldAtTheSeparatorWithOrWithoutCase() throws Exception {
		final DataTable tags = table(Arrays.asList(new FieldMeta("id", DataType2.LONG, null), new FieldMeta("tags", DataType2.STRING, null)),
				row(7L, "redXgreenxblue"));
		final FormattedColumn field = tags.findRow("tags", true);
		// The list from getColumnValues(0) is passed as the record to split; the expected rows
		// show that it holds 7 and the tags text.
		final List<?> record = tags.getColumnValues(0);
		// With the last argument false, the separator x also matches the capital X, so
		// "redXgreenxblue" splits into three parts; with true only the lowercase x splits it,
		// giving two.
		assertEquals(Arrays.asList(row(7L, "red"), row(7L, "green"), row(7L, "blue")), SplitFieldTask.splitRow(record, field, "x", false));
		assertEquals(Arrays.asList(row(7L, "redXgreen"), row(7L, "blue")), SplitFieldTask.splitRow(record, field, "x", true));
		// A null in the split field gives the record back once, unchanged, rather than no record.
		assertEquals(Arrays.asList(row(8L, null)), SplitFieldTask.splitRow(row(8L, null), field, "x", false));
	}
}
