/*
 * Runs the field mapping block's validateInputs on hand-built mappings. One legal mix must pass,
 * and each bad case must throw ValidationException. Each check builds a fresh block and replaces
 * its mappings, so no data is read.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.dm.FieldMappingOptions;
import com.quarelia.util.ValidationException;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The field mapping block's checks of its mappings (DateMappingStep.validateInputs), run before the block is. */
class DateMappingStepTest {

	private static FieldMappingOptions mapping(final String input, final String output) {
		final FieldMappingOptions mapping = new FieldMappingOptions(input);
		mapping.outputFieldName = output;
		return mapping;
	}

	private static void check(final FieldMappingOptions... mappings) throws Exception {
		final Block<FieldMappingModel> block = DateMappingStep.INSTANCE.createBlock("map");
		// A new block may come with mappings of its own; clearing them leaves only the given ones
		// to validate.
		block.getOptions().mappings.clear();
		block.getOptions().mappings.addAll(Arrays.asList(mappings));
		DateMappingStep.INSTANCE.validateInputs(block);
	}

	@Test
	void acceptsRenamesDeletionsAndTypedNewFields() throws Exception {
		final FieldMappingOptions deleted = mapping("old", null);
		deleted.delete = true;
		final FieldMappingOptions dated = mapping("when", "day");
		dated.inputDatePattern = "dd/MM/yyyy";
		final FieldMappingOptions added = new FieldMappingOptions(null, DataType2.LONG);
		added.outputFieldName = "count";
		// Accepted: old2 takes the name "old", which another mapping deletes, and the new LONG
		// field has a type but no input name.
		check(mapping("a", "b"), deleted, added, mapping("old2", "old"), dated);
	}

	@Test
	void refusesMappingsThatNameNoFieldOrTheSameOutputTwice() {
		final FieldMappingOptions deleteNothing = mapping(null, "x");
		deleteNothing.delete = true;
		assertThrows(ValidationException.class, () -> check(deleteNothing));
		assertThrows(ValidationException.class, () -> check(mapping(null, null)));
		assertThrows(ValidationException.class, () -> check(mapping(null, "untyped")));
		assertThrows(ValidationException.class, () -> check(mapping("a", "Total"), mapping("b", "total")));
		// This mapping has no output name, and its input name "a" is expected to clash with "A"
		// regardless of case, as "Total" and "total" do above.
		assertThrows(ValidationException.class, () -> check(mapping("a", null), mapping("b", "A")));
		final FieldMappingOptions badPattern = mapping("when", "day");
		badPattern.inputDatePattern = "dd/MM/yyyy'";
		assertThrows(ValidationException.class, () -> check(mapping("a", "b"), badPattern));
	}
}
