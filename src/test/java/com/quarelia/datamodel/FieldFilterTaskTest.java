/*
 * Runs the collapse values block on a two-person table, joining first, middle and last with a
 * space. Checks the new field, its position and what happens to the joined fields.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static com.quarelia.datamodel.BlockRuns.names;
import static com.quarelia.datamodel.BlockRuns.records;
import static com.quarelia.datamodel.BlockRuns.row;
import static com.quarelia.datamodel.BlockRuns.run;
import static com.quarelia.datamodel.BlockRuns.table;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.OperationException;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The collapse values block (BlockFactories.COLLAPSE_VALUES -> FieldFilterTask) joins the chosen fields into one new field. */
class FieldFilterTaskTest {

	/**
	 * Ann has no middle name, which shows whether a null is skipped rather than joined.
	 */
	private static final DataTable PEOPLE = table(Arrays.asList(new FieldMeta("first", DataType2.STRING, null),
			new FieldMeta("middle", DataType2.STRING, null), new FieldMeta("last", DataType2.STRING, null),
			new FieldMeta("city", DataType2.STRING, null)),
			row("Ann", null, "Lee", "Oslo"), row("Bo", "J", "Kim", "Rome"));

	private static Block<CollapseValuesOptions> block(final String name) {
		final Block<CollapseValuesOptions> block = BlockFactories.COLLAPSE_VALUES.createBlock("collapse");
		block.getOptions().fields.addAll(Arrays.asList("first", "middle", "last"));
		block.getOptions().separator = " ";
		block.getOptions().collapsedFieldName = name;
		return block;
	}

	@Test
	void joinsTheChosenFieldsSkippingEmptyValuesAndDropsThem() throws Exception {
		final DataTable out = run(BlockFactories.COLLAPSE_VALUES, block("name"), PEOPLE);
		// The joined fields are dropped by default, and the new field is appended after city.
		assertEquals(Arrays.asList("city", "name"), names(out));
		// Ann, null, Lee gives "Ann Lee" with a single space; Bo, J, Kim gives all three.
		assertEquals(Arrays.asList(row("Oslo", "Ann Lee"), row("Rome", "Bo J Kim")), records(out));
	}

	@Test
	void keepsTheChosenFieldsWhenAskedAndRefusesANameInUse() throws Exception {
		final Block<CollapseValuesOptions> keep = block("name");
		keep.getOptions().deleteCollapsedFields = false;
		final DataTable out = run(BlockFactories.COLLAPSE_VALUES, keep, PEOPLE);
		assertEquals(Arrays.asList("first", "middle", "last", "city", "name"), names(out));
		assertEquals(row("Ann", null, "Lee", "Oslo", "Ann Lee"), records(out).get(0));
		// "City" differs from the existing city only in case and is still refused, even though
		// city is not one of the joined fields.
		assertThrows(OperationException.class, () -> run(BlockFactories.COLLAPSE_VALUES, block("City"), PEOPLE));
	}
}
