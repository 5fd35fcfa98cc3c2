/*
 * Checks that converting a legacy join configuration gives join options with the same criteria,
 * field lists and flags. Two helpers build the legacy parts: equal makes one field-pair
 * comparison, and fields fills a StringList. The test fills a JoinConfig, converts it, then
 * compares each resulting value.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.quarelia.FieldCompareCondition;
import com.quarelia.JoinConfig;
import com.quarelia.bean.StringList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A saved legacy join step converted to the join block (JoinFieldsType's converter, JoinConverter.convert). */
class JoinConverterTest {

	/**
	 * Builds one legacy comparison of a left field to a right field, setting the case-sensitivity
	 * flag directly on the public field.
	 */
	private static FieldCompareCondition equal(final String left, final String right, final boolean caseSensitive) {
		final FieldCompareCondition condition = new FieldCompareCondition();
		condition.leftFieldName = left;
		condition.rightFieldName = right;
		condition._LEGACY_caseSensitive = caseSensitive;
		return condition;
	}

	private static StringList fields(final String... names) {
		final StringList list = new StringList();
		for (final String name : names) {
			list.add(name);
		}
		return list;
	}

	@Test
	void convertsEveryCriterionAndChosenField() {
		final JoinConfig legacy = new JoinConfig();
		legacy.joinCriteria = new ArrayList<>(Arrays.asList(equal("id", "key", true), equal("name", "title", false)));
		legacy.leftFields = fields("id", "name", "city");
		legacy.rightFields = fields("key", "price");
		legacy.includeLeftNonMatching = true;
		legacy.createNewFields = true;
		final JoinOptions options = JoinConverter.INSTANCE.convert(legacy, null, null);
		// Each criterion becomes [first field, second field, case flag], so the whole ordered list
		// is compared in one assertion, and a change in order or count fails it.
		final List<List<Object>> criteria = new ArrayList<>();
		for (final JoinCriterion c : options.criteria) {
			criteria.add(Arrays.asList(c.firstInputField, c.secondInputField, c.caseSensitive));
		}
		assertEquals(Arrays.asList(Arrays.asList("id", "key", true), Arrays.asList("name", "title", false)), criteria);
		// The legacy step lists its chosen fields, so the converted options are expected not to
		// take every field of the first input.
		assertFalse(options.includeAllFieldsFromFirstInput);
		assertEquals(Arrays.asList("id", "name", "city"), options.firstInputFields);
		assertEquals(Arrays.asList("key", "price"), options.secondInputFields);
		// The legacy createNewFields flag set above is expected to become ADD_NEW_FIELDS.
		assertEquals(ConflictingFieldChoice.ADD_NEW_FIELDS, options.conflictingFieldChoice);
		// includeLeftNonMatching maps to the first input, and the second input's flag stays false
		// because the test sets no flag for the right side.
		assertEquals(Arrays.asList(true, false), Arrays.asList(options.includeFirstInputNonMatching, options.includeSecondInputNonMatching));
	}
}
