/*
 * Holder pairing a CookieJar with an insertion-ordered map of entries by key and a separate key
 * list.
 */
package com.quarelia.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class TableIndex {

    public final CookieJar source;
    public final LinkedHashMap<String, CookieEntry> rowsByKey = new LinkedHashMap<>();
    public final ArrayList<String> orderedKeys = new ArrayList<>();

    public TableIndex( CookieJar source ) {
        this.source = source;
    }

}
