/*
 * Runs the delete empty data block over small tables through the BlockRuns helpers and checks
 * which records and fields survive. The two options act independently. A field is judged across
 * all pages rather than page by page. A table with no value at all fails.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static com.quarelia.datamodel.BlockRuns.names;
import static com.quarelia.datamodel.BlockRuns.pages;
import static com.quarelia.datamodel.BlockRuns.records;
import static com.quarelia.datamodel.BlockRuns.row;
import static com.quarelia.datamodel.BlockRuns.run;
import static com.quarelia.datamodel.BlockRuns.table;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextException;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The delete empty data block (DeleteEmptyDescriptor -> EmptyRecordFilter) drops the records and fields that hold no value. */
class EmptyRecordFilterTest {

	/**
	 * name and note are text and age is a number; in the first test's input, note is empty in
	 * every record.
	 */
	private static final List<FieldMeta> FIELDS = Arrays.asList(new FieldMeta("name", DataType2.STRING, null),
			new FieldMeta("note", DataType2.STRING, null), new FieldMeta("age", DataType2.LONG, null));

	/**
	 * Creates a fresh block per call, so options set here never carry over between the three runs
	 * below.
	 */
	private static DataTable clean(final boolean records, final boolean fields, final DataTable input) throws Exception {
		final Block<DeleteEmptyDataOptions> block = DeleteEmptyDescriptor.INSTANCE.createBlock("clean");
		block.getOptions().deleteEmptyRecords = records;
		block.getOptions().deleteEmptyFields = fields;
		return run(DeleteEmptyDescriptor.INSTANCE, block, input);
	}

	@Test
	void dropsEmptyRecordsAndEmptyFieldsAsAsked() throws Exception {
		final DataTable input = table(FIELDS, row("Ann", null, 31L), row(null, null, null), row(null, null, 40L));
		// With both options, the all-null second record goes, and so does note, which holds no
		// value in any record.
		final DataTable both = clean(true, true, input);
		assertEquals(Arrays.asList("name", "age"), names(both));
		assertEquals(Arrays.asList(row("Ann", 31L), row(null, 40L)), records(both));

		final DataTable recordsOnly = clean(true, false, input);
		assertEquals(Arrays.asList("name", "note", "age"), names(recordsOnly));
		assertEquals(Arrays.asList(row("Ann", null, 31L), row(null, null, 40L)), records(recordsOnly));

		final DataTable fieldsOnly = clean(false, true, input);
		// With fields only, the all-null record stays, now as two nulls, because only note is
		// removed.
		assertEquals(Arrays.asList(row("Ann", 31L), row(null, null), row(null, 40L)), records(fieldsOnly));
	}

	@Test
	void keepsAFieldOnEveryPageWhenAnyPageHasAValueInIt() throws Exception {
		final Block<DeleteEmptyDataOptions> block = DeleteEmptyDescriptor.INSTANCE.createBlock("clean");
		block.getOptions().deleteEmptyFields = true;
		final DataTable input = table(FIELDS, row("Ann", null, 31L), row("Bo", null, null), row("Cy", "new", null));
		// Pages of two records: the first page has no value for note, but the third record's "new"
		// keeps the field there too.
		final DataTable first = pages(DeleteEmptyDescriptor.INSTANCE, block, Grid.of(2), input).get(0);
		assertEquals(Arrays.asList("name", "note", "age"), names(first));
		assertEquals(Arrays.asList(row("Ann", null, 31L), row("Bo", null, null)), records(first));
	}

	@Test
	void failsWhenEveryFieldIsEmpty() {
		// Every field is empty, so deleting empty fields would leave none; the block throws
		// ContextException instead.
		assertThrows(ContextException.class, () -> clean(false, true, table(FIELDS, row(null, null, null))));
	}
}
