/*
 * Runs the input switch block on two inputs, a city table of one record and one of two. Checks
 * which input comes out for each inputID.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static com.quarelia.datamodel.BlockRuns.records;
import static com.quarelia.datamodel.BlockRuns.row;
import static com.quarelia.datamodel.BlockRuns.run;
import static com.quarelia.datamodel.BlockRuns.table;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ProcessingException;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The input switch block (InputBlockFactories.FACTORY -> InputSelectorSource) passes on the input that its number (from 1) names. */
class InputSelectorSourceTest {

	private static final List<FieldMeta> CITY = Arrays.asList(new FieldMeta("city", DataType2.STRING, null));

	/**
	 * Every call builds a fresh block and feeds it the same two tables, so only inputID changes.
	 */
	private static DataTable select(final int input) throws Exception {
		final Block<InputSwitchOptions> block = InputBlockFactories.FACTORY.createBlock("switch");
		block.getOptions().inputID = input;
		return run(InputBlockFactories.FACTORY, block, table(CITY, row("Oslo")), table(CITY, row("Rome"), row("Lima")));
	}

	@Test
	void passesOnTheChosenInputAndRefusesANumberWithNoInput() throws Exception {
		// Numbering starts at 1: 2 gives the Rome and Lima table, and 1 gives the Oslo one.
		assertEquals(Arrays.asList(row("Rome"), row("Lima")), records(select(2)));
		assertEquals(Arrays.asList(row("Oslo")), records(select(1)));
		// 3 is past the two inputs and 0 is below the first, so both throw ProcessingException.
		assertThrows(ProcessingException.class, () -> select(3));
		assertThrows(ProcessingException.class, () -> select(0));
	}
}
