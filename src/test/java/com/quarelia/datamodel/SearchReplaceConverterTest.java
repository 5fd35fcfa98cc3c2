/*
 * Builds one legacy FindReplaceAction with two field names, a search text, a replacement text and
 * every option set, then checks that the converter carries each of them into a single
 * SingleSearchOptions entry.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quarelia.FindReplaceAction;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** SearchReplaceConverter turns a legacy find and replace action into the search and replace block's options. */
class SearchReplaceConverterTest {

	@Test
	void aLegacyActionBecomesOneSearchWithItsFieldsTextsAndMode() {
		final FindReplaceAction action = new FindReplaceAction();
		action.fieldNames = new String[] {"street", "city"};
		action.searchForObject = "St.";
		action.replaceWithObject = "Street";
		action.matchEntireCell = true;
		action.caseSensitive = true;
		action.searchMode = com.quarelia.SearchMode.WILDCARDS;

		// The second argument is null here, so converting this action must complete without it.
		final SearchReplaceOptions options = SearchReplaceConverter.INSTANCE.convert(action, null, Logger2.defaultInstance);

		assertEquals(1, options.searches.size());
		final SingleSearchOptions search = options.searches.get(0);
		assertEquals(Arrays.asList("street", "city"), search.searchFieldChoice.getNames());
		assertEquals("St.", search.searchFor);
		assertEquals("Street", search.replaceWith);
		assertTrue(search.matchEntireCell);
		assertTrue(search.caseSensitive);
		// WILDCARDS of com.quarelia.SearchMode must become WILDCARD of this package's own
		// SearchMode, a different type with the same simple name.
		assertEquals(SearchMode.WILDCARD, search.searchMode);
	}
}
