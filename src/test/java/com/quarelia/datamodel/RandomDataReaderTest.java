package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static com.quarelia.datamodel.BlockRuns.names;
import static com.quarelia.datamodel.BlockRuns.records;
import static com.quarelia.datamodel.BlockRuns.run;

import java.util.HashSet;

import org.junit.jupiter.api.Test;

/** The generated test data block (TestDataBlocks.DEFINITION -> RandomDataReader) makes as many rows and fields as asked, the same for the same seed. */
class RandomDataReaderTest {

	private static DataTable generate(final long seed) throws Exception {
		final Block<TestDataBlockOptions> block = TestDataBlocks.DEFINITION.createBlock("data");
		final MonkeyTestDataOptions options = new MonkeyTestDataOptions();
		options.rows = 25;
		options.fields = 4;
		options.seed = seed;
		block.getOptions().routineOptions = options;
		return run(TestDataBlocks.DEFINITION, block);
	}

	@Test
	void makesTheRowsAndFieldsAskedForReproducibleBySeed() throws Exception {
		final DataTable data = generate(7);
		assertEquals(25, records(data).size());
		assertEquals(4, new HashSet<>(names(data)).size());
		for (final java.util.List<Object> record : records(data)) {
			assertEquals(4, record.size());
		}
		assertEquals(records(data), records(generate(7)));
		assertNotEquals(records(data), records(generate(8)));
	}
}
