package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static com.quarelia.datamodel.BlockRuns.row;
import static com.quarelia.datamodel.BlockRuns.table;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The order in which the tokenise block (HandlerType -> QueryTask) gathers its records (ComparatorFactory -> RowComparator):
 * by the other fields in turn, with or without case as the options ask, then by the chosen field, always with case.
 */
class ComparatorFactoryTest {

	@Test
	void ordersByEveryOtherFieldThenByTheChosenField() throws Exception {
		final DataTable data = table(Arrays.asList(new FieldMeta("group", DataType2.STRING, null), new FieldMeta("tags", DataType2.STRING, null),
				new FieldMeta("n", DataType2.LONG, null)),
				row("b", "x", 1L), row("a", "y", 2L), row("A", "x", 2L), row("a", "y", 1L), row("a", "X", 2L));
		final TokeniseOptions options = new TokeniseOptions();
		options.field = "tags";
		final List<List> rows = new ArrayList<>(data.getColumnData());
		rows.sort(new ComparatorFactory(options).createComparator(data.getRows()));
		assertEquals(Arrays.asList(row("a", "y", 1L), row("a", "X", 2L), row("A", "x", 2L), row("a", "y", 2L), row("b", "x", 1L)), rows);
	}
}
