package com.quarelia.util;

import java.util.Comparator;

class ThreadEntryComparator implements Comparator<ThreadSnapshot2> {

    final ThreadGroupNode ordering;

    ThreadEntryComparator( ThreadGroupNode ordering ) {
        this.ordering = ordering;
    }

    @Override
    public int compare( ThreadSnapshot2 arg0, ThreadSnapshot2 arg1 ) {

        int test = LongCompare.compare(arg0.threadInfo.getThreadName(), arg1.threadInfo.getThreadName(), "" );
        if ( test != 0 )
            return test;

        final long diff = arg0.threadId - arg1.threadId;
        if ( diff < 0 )
            return -1;
        else if ( diff > 0 )
            return 1;
        return 0;

    }

}
