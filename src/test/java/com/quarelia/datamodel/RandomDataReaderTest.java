/*
 * Checks the generated test data block. block sets 25 rows, 4 fields and a seed on a new block,
 * and generate runs it whole. The tests compare the counts, the records for equal and different
 * seeds, and pages of ten against one full read.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static com.quarelia.datamodel.BlockRuns.names;
import static com.quarelia.datamodel.BlockRuns.pages;
import static com.quarelia.datamodel.BlockRuns.records;
import static com.quarelia.datamodel.BlockRuns.run;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The generated test data block (TestDataBlocks.DEFINITION -> RandomDataReader) makes as many rows and fields as asked, the same for the same seed. */
class RandomDataReaderTest {

	/**
	 * A fresh block is made for each call, so runs share no options.
	 */
	private static Block<TestDataBlockOptions> block(final long seed) {
		final Block<TestDataBlockOptions> block = TestDataBlocks.DEFINITION.createBlock("data");
		final MonkeyTestDataOptions options = new MonkeyTestDataOptions();
		options.rows = 25;
		options.fields = 4;
		options.seed = seed;
		block.getOptions().routineOptions = options;
		return block;
	}

	private static DataTable generate(final long seed) throws Exception {
		return run(TestDataBlocks.DEFINITION, block(seed));
	}

	@Test
	void makesTheRowsAndFieldsAskedForReproducibleBySeed() throws Exception {
		final DataTable data = generate(7);
		assertEquals(25, records(data).size());
		// The names go into a set, so four distinct field names are required, not just four
		// columns.
		assertEquals(4, new HashSet<>(names(data)).size());
		for (final List<Object> record : records(data)) {
			assertEquals(4, record.size());
		}
		// Two separate runs with seed 7 must give equal records.
		assertEquals(records(data), records(generate(7)));
		// A different seed is expected to change the records.
		assertNotEquals(records(data), records(generate(8)));
	}

	@Test
	void pagesReadOneAfterTheOtherHoldTheSameRowsAsOneRead() throws Exception {
		final List<List<Object>> paged = new ArrayList<>();
		// Pages of 10 over 25 rows give 10, 10 and 5 rows, which are joined in order and compared
		// with one read using seed 7.
		for (final DataTable page : pages(TestDataBlocks.DEFINITION, block(7), Grid.of(10))) {
			paged.addAll(records(page));
		}
		assertEquals(records(generate(7)), paged);
	}
}
