/*
 * Checks the merge sort run through AbstractExecutor.executeAll. sort feeds an input table slice
 * by slice, with a page grid and criteria, into a collecting sink; it then asserts that the sink
 * saw the same fields and returns its rows. One test orders by two criteria, the other by one
 * criterion with pages of two rows.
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

/** The sort that the Sort and Aggregate blocks run (AbstractExecutor.executeAll -> MergeSortTask): records in the order of the criteria. */
class MergeSortTaskTest {

	private static final List<FieldMeta> FIELDS = Arrays.asList(new FieldMeta("team", DataType2.STRING, null),
			new FieldMeta("score", DataType2.LONG, null));

	/**
	 * input::sliceFrom lets the executor read the table one page after another.
	 */
	private static List<List<Object>> sort(final DataTable input, final Grid page, final SortCriteria... criteria) throws Exception {
		final BlockRuns.Sink sink = new BlockRuns.Sink();
		AbstractExecutor.executeAll(input::sliceFrom, Arrays.asList(criteria), sink, page, null);
		assertEquals(FIELDS, sink.fields);
		return sink.rows;
	}

	@Test
	void ordersTheRecordsByEachCriterionInTurn() throws Exception {
		// Expected order: the 'a' rows first with the larger score first, then 'B' before 'b'. So
		// the team comparison here does not follow plain code-point order, where 'B' would precede
		// 'a'.
		final DataTable input = table(FIELDS, row("b", 3L), row("a", 5L), row("B", 9L), row("a", 7L));
		assertEquals(Arrays.asList(row("a", 7L), row("a", 5L), row("B", 9L), row("b", 3L)),
				sort(input, Grid.DEFAULT, new SortCriteria("team", true, false), new SortCriteria("score", false, false)));
	}

	@Test
	void gathersTheRecordsOfEveryPageBeforeSorting() throws Exception {
		// Five rows in pages of two span three pages; the result is sorted as a whole, not page by
		// page, so every page is gathered first.
		final DataTable input = table(FIELDS, row("c", 1L), row("a", 2L), row("e", 3L), row("b", 4L), row("d", 5L));
		assertEquals(Arrays.asList(row("a", 2L), row("b", 4L), row("c", 1L), row("d", 5L), row("e", 3L)),
				sort(input, Grid.of(2), new SortCriteria("team", true, true)));
	}
}
