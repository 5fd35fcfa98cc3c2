/*
 * Contract for a source of name-keyed TranslationEntry maps: all entries, entries for one name, or
 * a batch load taking a nested value of type NEST_TYPE.
 */
package com.quarelia.datamodel;

import java.util.List;
import java.util.Map;

public interface EntryProvider<NEST_TYPE> {
    public boolean isLoaded();

    public Map<String, ? extends TranslationEntry> getEntries();

    public Map<String, ? extends TranslationEntry> loadEntries(List<String> names, String name, NEST_TYPE nested);

    public Map<String, ? extends TranslationEntry> loadEntriesFor(String name);
}
