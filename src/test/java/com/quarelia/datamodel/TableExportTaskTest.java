/*
 * Runs the frequency table block on the fixed six-record PETS table, with the chosen fields and
 * the sortByFrequency flag set, and checks the records it produces: each distinct tuple of the
 * chosen fields followed by its count as a LONG.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static com.quarelia.datamodel.BlockRuns.records;
import static com.quarelia.datamodel.BlockRuns.row;
import static com.quarelia.datamodel.BlockRuns.run;
import static com.quarelia.datamodel.BlockRuns.table;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The frequency table block (FrequencyTableBlock -> TableExportTask) gives each distinct tuple of the chosen fields with its count. */
class TableExportTaskTest {

	/**
	 * Six pets: cat black twice, dog brown three times and cat white once. The age differs on
	 * every record and is never chosen, so it plays no part in the tuples.
	 */
	private static final DataTable PETS = table(Arrays.asList(new FieldMeta("kind", DataType2.STRING, null),
			new FieldMeta("colour", DataType2.STRING, null), new FieldMeta("age", DataType2.LONG, null)),
			row("cat", "black", 2L), row("dog", "brown", 5L), row("cat", "white", 1L), row("dog", "brown", 3L),
			row("dog", "brown", 7L), row("cat", "black", 4L));

	private static List<List<Object>> count(final boolean byFrequency, final String... fields) throws Exception {
		final Block<FrequencyTableOptions> block = FrequencyTableBlock.INSTANCE.createBlock("frequencies");
		// Fields are added in the order given, and that order sets the order of the output columns
		// before the count.
		block.getOptions().fieldsToUse.addAll(Arrays.asList(fields));
		block.getOptions().sortByFrequency = byFrequency;
		return records(run(FrequencyTableBlock.INSTANCE, block, PETS));
	}

	@Test
	void countsEachDistinctTupleOfTheChosenFields() throws Exception {
		// By kind alone, cat and dog each occur three times; without sorting by frequency, tuples
		// come in the order each was first seen.
		assertEquals(Arrays.asList(row("cat", 3L), row("dog", 3L)), count(false, "kind"));
		assertEquals(Arrays.asList(row("cat", "black", 2L), row("dog", "brown", 3L), row("cat", "white", 1L)),
				count(false, "kind", "colour"));
		// Sorted by frequency, dog brown with 3 moves ahead of cat black with 2 and cat white with
		// 1.
		assertEquals(Arrays.asList(row("dog", "brown", 3L), row("cat", "black", 2L), row("cat", "white", 1L)),
				count(true, "kind", "colour"));
	}
}
