/*
 * Supplies WordChecker with a fixed word set held in a TreeSet, so the words are kept in natural
 * string order and duplicates collapse into one.
 */
package com.quarelia.util;

import java.util.TreeSet;

public class SortedStringSource extends WordChecker {

    private final TreeSet<String> strings;

    public SortedStringSource(String [] strings) {
        int[] table = getTable();
        this.strings = new TreeSet<>();
        for(String s: strings) {
            this.strings.add(s);
            if (table == null) break;
        }
    }

    @Override
    protected TreeSet<String> getWords() throws Exception {
        return strings;
    }

}
