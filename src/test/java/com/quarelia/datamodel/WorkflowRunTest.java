/*
 * Hands a three-record in-memory table to its own reader and collects what comes out in a
 * BlockRuns.Sink put under the output name data. The test then checks that the fields, the records
 * in their original order and the closing of the sink all arrive. A second case checks that a
 * ParameterSource written as an empty lambda reports a record count of 0.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.quarelia.datamodel.BlockRuns.records;
import static com.quarelia.datamodel.BlockRuns.row;
import static com.quarelia.datamodel.BlockRuns.table;

import com.quarelia.FieldMeta;
import com.quarelia.ParameterSource;
import com.quarelia.bean.restapi.DataType2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * A workflow run (dm/WorkflowSync -> JobLock.start -> BlockExecution -> TaskQueues -> WorkflowExecutor.executeAll ->
 * DefaultValueResolver) stops at empty string-table entries before its first block runs (README); these cases start
 * behind them, at the steps that hand a block's rows on.
 */
class WorkflowRunTest {

	private static final List<FieldMeta> FIELDS = Arrays.asList(new FieldMeta("name", DataType2.STRING, null),
			new FieldMeta("amount", DataType2.LONG, null));

	@Test
	void aReaderHandsOnEachRecordAsOneRowPageByPage() throws Exception {
		final DataTable input = table(FIELDS, row("c", 3L), row("a", 1L), row("b", 2L));
		final Block<?> block = new Block<>(null, "source");
		// The context holds a bare block named source, null for most of its other parts, an empty
		// set and an EmptyTextSource over Cache2.forSize(1); the reader must run with no more than
		// these.
		final ExecutionContext2 context = new ExecutionContext2(block, null, new HashSet<String>(), null, null,
				new EmptyTextSource(Cache2.forSize(1)), null);
		final BlockRuns.Sink sink = new BlockRuns.Sink();
		final Map<String, Output2> outputs = new HashMap<>();
		// The reader writes to the output named data, so the sink is put under that key.
		outputs.put("data", sink);
		// Grid.of(2) makes the reader work page by page, yet the sink must see all three records
		// as one run of rows in input order, c, a, b, unsorted.
		input.openReader(context, false, null, block, null).executeAll(outputs, Grid.of(2), null);
		assertEquals(FIELDS, sink.fields);
		assertEquals(records(input), sink.rows);
		assertTrue(sink.isClosed());
	}

	@Test
	void aSinkThatCountsNothingAnswersNoRows() {
		// The lambda body is empty and returns nothing, so getRecordCount must be a default method
		// of ParameterSource; here it answers 0.
		final ParameterSource<Object> sink = () -> {
		};
		assertEquals(0, sink.getRecordCount());
	}
}
