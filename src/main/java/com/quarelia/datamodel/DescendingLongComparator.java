/*
 * Orders NamedCounter entries by count, largest first.
 */
package com.quarelia.datamodel;

import java.util.Comparator;

class DescendingLongComparator implements Comparator<NamedCounter> {
        
        final MostFrequentWordsRoutine owner;

        DescendingLongComparator(MostFrequentWordsRoutine owner) {
            this.owner = owner;
        }
        
        /**
         * The arguments are swapped in Long.compare, so counts 7 and 3 give a negative result and
         * 7 sorts first. No subtraction is used, so nothing can overflow.
         */
        @Override
        public int compare(NamedCounter tc1, NamedCounter tc2) {
            return Long.compare(tc2.count, tc1.count); // descending order
        }
    
}
