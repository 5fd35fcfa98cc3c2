/*
 * Contract for supplying lists of entries and of aliases, each computed from an input string.
 */
package com.quarelia;

import java.util.List;

public interface StringListProvider {

	List<String> listEntries(String input);

	List<String> listAliases(String input);

}
