/*
 * Checks how the join block's type fills in a criterion when its inputs change, and how it checks
 * the chosen fields before a run. joined builds two process nodes that share one options object:
 * one node has no inputs and the other has two field lists. It passes both nodes to matchInputs
 * and reads the options back. validateInputs is called on blocks from createBlock after their
 * field choices are changed.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ValidationException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The join block's definition (JoinFieldsType): its criterion filled in from new inputs, and its checks of the chosen fields. */
class JoinFieldsTypeTest {

	/**
	 * Builds string-typed field descriptions with the given names, in the given order.
	 */
	private static List<FieldMeta> fields(final String... names) {
		final FieldMeta[] fields = new FieldMeta[names.length];
		for (int i = 0; i < names.length; i++) {
			fields[i] = new FieldMeta(names[i], DataType2.STRING, null);
		}
		return Arrays.asList(fields);
	}

	private static JoinOptions joined(final JoinOptions options, final List<FieldMeta> first, final List<FieldMeta> second) {
		// The before node has no inputs and the after node has two, so matchInputs sees the join
		// gain both inputs at once.
		final ProcessNode<JoinOptions> before = new ProcessNode<>(options, Collections.<List<FieldMeta>>emptyList());
		final ProcessNode<JoinOptions> after = new ProcessNode<>(options, Arrays.asList(first, second));
		JoinFieldsType.INSTANCE.matchInputs(before, after);
		return after.options;
	}

	@Test
	void aNewJoinMatchesTheFirstFieldOfInputOneThatInputTwoHas() {
		// 'name' comes first but input two has only 'NAME2', so 'id' is matched to 'ID' even
		// though the case differs; 'city' is also shared but comes later.
		final JoinOptions options = joined(new JoinOptions(), fields("name", "id", "city"), fields("ID", "NAME2", "city"));
		assertEquals(1, options.criteria.size());
		assertEquals("id", options.criteria.get(0).firstInputField);
		assertEquals("ID", options.criteria.get(0).secondInputField);

		// With includePermutations turned off, a criterion still exists, but its first field stays
		// null even though both inputs share 'id'.
		final JoinOptions edited = new JoinOptions();
		edited.includePermutations = false;
		assertNull(joined(edited, fields("id"), fields("id")).criteria.get(0).firstInputField);
		// When the inputs share no field name, the criterion is still present and its first field
		// is null.
		assertNull(joined(new JoinOptions(), fields("a"), fields("b")).criteria.get(0).firstInputField);
	}

	@Test
	void refusesAJoinWithNoFieldsOrABlankFieldName() {
		// Both include-all flags are turned off and no field is chosen, so the join selects
		// nothing, and validation refuses it.
		final Block<JoinOptions> none = JoinFieldsType.INSTANCE.createBlock("join");
		none.getOptions().includeAllFieldsFromFirstInput = false;
		none.getOptions().includeAllFieldsFromSecondInput = false;
		assertThrows(ValidationException.class, () -> JoinFieldsType.INSTANCE.validateInputs(none));

		// The second input keeps an explicit list in which ' ' is a blank name; that one blank
		// entry is enough for refusal, even beside the valid 'city'.
		final Block<JoinOptions> blank = JoinFieldsType.INSTANCE.createBlock("join");
		blank.getOptions().includeAllFieldsFromSecondInput = false;
		blank.getOptions().secondInputFields.addAll(Arrays.asList("city", " "));
		assertThrows(ValidationException.class, () -> JoinFieldsType.INSTANCE.validateInputs(blank));
	}
}
