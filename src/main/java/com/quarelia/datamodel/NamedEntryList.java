/*
 * Holds a named list of label/name pairs; addEntry appends a NamedValue, keeping insertion order
 * and duplicates.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

public class NamedEntryList {

    public NamedEntryList(String name) {
        this.name = name;
    }
    public final String name;
    public final List<NamedValue> entries = new ArrayList<>();
    
    public void addEntry(String label, String name) {
        entries.add(new NamedValue(label, name));
    }
}
