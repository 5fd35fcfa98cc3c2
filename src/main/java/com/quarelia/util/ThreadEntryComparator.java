/*
 * Comparator that orders thread snapshots by thread name, then by thread id.
 */
package com.quarelia.util;

import java.util.Comparator;

class ThreadEntryComparator implements Comparator<ThreadSnapshot2> {

    final ThreadGroupNode ordering;

    ThreadEntryComparator( ThreadGroupNode ordering ) {
        this.ordering = ordering;
    }

    @Override
    public int compare( ThreadSnapshot2 first, ThreadSnapshot2 second ) {

        // Name order comes from LongCompare.compare; only a tie falls through to the ids.
        int test = LongCompare.compare(first.threadInfo.getThreadName(), second.threadInfo.getThreadName(), "" );
        if ( test != 0 )
            return test;

        // Reduces the id difference to its sign: ids 5 and 9 give -1.
        final long diff = first.threadId - second.threadId;
        if ( diff < 0 )
            return -1;
        else if ( diff > 0 )
            return 1;
        return 0;

    }

}
