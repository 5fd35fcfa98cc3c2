package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.quarelia.dm.ScrambleOptions;
import com.quarelia.util.ValidationException;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The scramble block's check of its options (FieldListType.validateInputs): every chosen field has a name, unless all fields are taken. */
class FieldListTypeTest {

	private static Block<ScrambleOptions> block(final boolean all, final String... fields) {
		final Block<ScrambleOptions> block = FieldListType.INSTANCE.createBlock("scramble");
		block.getOptions().allFields = all;
		block.getOptions().fields.addAll(Arrays.asList(fields));
		return block;
	}

	@Test
	void refusesABlankChosenFieldUnlessAllFieldsAreTaken() throws Exception {
		FieldListType.INSTANCE.validateInputs(block(false, "email", "phone"));
		FieldListType.INSTANCE.validateInputs(block(true, "email", " "));
		assertThrows(ValidationException.class, () -> FieldListType.INSTANCE.validateInputs(block(false, "email", " ")));
	}
}
