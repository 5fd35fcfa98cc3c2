/*
 * Drives the sequence source block through the BlockRuns helpers. block builds a block whose
 * options hold start, end and increment and name the output field n. numbers runs that block once
 * and returns the whole table, and pages runs it with Grid.of(2). The checks cover counting up and
 * down, LONG for a whole-number step and DOUBLE for a fractional one, and each page taking up
 * where the page before stopped.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static com.quarelia.datamodel.BlockRuns.pages;
import static com.quarelia.datamodel.BlockRuns.records;
import static com.quarelia.datamodel.BlockRuns.row;
import static com.quarelia.datamodel.BlockRuns.run;

import com.quarelia.bean.restapi.DataType2;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The sequence source block (SourceFactories.SEQUENCE -> SequenceReader) generates one field of values from start to end. */
class SequenceReaderTest {

	private static Block<ValueSequenceOptions> block(final double start, final double end, final double increment) {
		final Block<ValueSequenceOptions> block = SourceFactories.SEQUENCE.createBlock("sequence");
		final NumberSequenceOptions range = new NumberSequenceOptions();
		range.start = start;
		range.end = end;
		range.increment = increment;
		block.getOptions().sequenceOptions = range;
		block.getOptions().fieldName = "n";
		return block;
	}

	private static DataTable numbers(final double start, final double end, final double increment) throws Exception {
		return run(SourceFactories.SEQUENCE, block(start, end, increment));
	}

	@Test
	void countsFromStartToEndInTheDirectionThatTheyGive() throws Exception {
		// 1 to 6 by 2 gives 1, 3, 5: the next step would pass the end 6, so nothing beyond 5 is
		// produced.
		final DataTable up = numbers(1, 6, 2);
		assertEquals(DataType2.LONG, up.getColumns().get(0).getDataType());
		assertEquals(Arrays.asList(row(1L), row(3L), row(5L)), records(up));
		// A start of 5 above an end of 1 counts down, still with the positive increment 2, giving
		// 5, 3, 1.
		assertEquals(Arrays.asList(row(5L), row(3L), row(1L)), records(numbers(5, 1, 2)));
		// A step of 0.25 makes the field DOUBLE, and the end 1.0 is included because 0 + 4 * 0.25
		// lands on it exactly.
		final DataTable fractions = numbers(0, 1, 0.25);
		assertEquals(DataType2.DOUBLE, fractions.getColumns().get(0).getDataType());
		assertEquals(Arrays.asList(row(0.0), row(0.25), row(0.5), row(0.75), row(1.0)), records(fractions));
	}

	@Test
	void eachPageGoesOnFromTheValuesOfThePagesBefore() throws Exception {
		// 1 to 9 by 2 gives the five values 1, 3, 5, 7, 9; at two per page that is pages of two,
		// two and one, with no value repeated or skipped between pages.
		final List<DataTable> pages = pages(SourceFactories.SEQUENCE, block(1, 9, 2), Grid.of(2));
		assertEquals(3, pages.size());
		assertEquals(Arrays.asList(row(1L), row(3L)), records(pages.get(0)));
		assertEquals(Arrays.asList(row(5L), row(7L)), records(pages.get(1)));
		assertEquals(Arrays.asList(row(9L)), records(pages.get(2)));
	}
}
