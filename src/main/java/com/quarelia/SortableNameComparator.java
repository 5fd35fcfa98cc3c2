package com.quarelia;

import com.quarelia.util.SortableName;
import java.util.Comparator;

/**
 * Orders SortableName values by their display text, ignoring case.
 */
class SortableNameComparator implements Comparator<com.quarelia.util.SortableName> {
    @Override
    public int compare(com.quarelia.util.SortableName a, com.quarelia.util.SortableName b) {
        String as = a.display();
        String bs = b.display();
        return as.compareToIgnoreCase(bs);
    }
}
