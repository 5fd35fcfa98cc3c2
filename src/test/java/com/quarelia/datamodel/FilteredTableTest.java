package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * A filtered page (FilteredPageSource, SelectedPageSource) keeps the records whose numeric fields hold usable values:
 * its selection has one bit per record, however many fields the table has.
 */
class FilteredTableTest {

	@Test
	void selectionDropsRecordsWithMissingNumbers() throws Exception {
		final DataTable table = new DataTable(
				Arrays.asList(new FieldMeta("x", DataType2.DOUBLE, null), new FieldMeta("name", DataType2.STRING, null)),
				Arrays.asList(Arrays.asList(1.0, "a"), Arrays.asList(null, "b"), Arrays.asList(3.0, "c")));

		final FilteredTable filtered = new FilteredTable(new ColumnSelection(table), Arrays.asList("x"),
				ColumnConfig.NULLS_AND_INFINITIES);

		assertEquals(2, filtered.getSelectedCount());
		assertFalse(filtered.isSelected(1));
	}
}
