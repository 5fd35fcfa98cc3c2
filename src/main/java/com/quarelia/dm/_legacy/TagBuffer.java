/*
 * Mutable holder for a label, a kind, a count and an index, together with a list of search
 * results; code in the same package uses its fields directly.
 */
package com.quarelia.dm._legacy;

import java.util.ArrayList;

class TagBuffer {

    String label;
    int kind;
    int count;
    int index;
    /**
     * getEntries returns this live list, not a copy.
     */
    ArrayList<EsriPortalSearchResult> entries = new ArrayList<>();

    ArrayList<EsriPortalSearchResult> getEntries() {
        return entries;
    }

}
