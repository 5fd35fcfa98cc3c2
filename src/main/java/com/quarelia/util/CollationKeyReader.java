package com.quarelia.util;

import java.text.CollationElementIterator;

class CollationKeyReader {

    protected CollationElementIterator iterator;
    protected int ignoreMask;

    public CollationKeyReader( final CollationElementIterator iterator, final int ignoreMask, String id ) {
        this.iterator = iterator;
        this.ignoreMask = ignoreMask;
    }

    final int nextNonIgnorable() {
        final boolean ___flag = ExecutionFlags.isEnabled();
        int sortCode = nextMasked();
        boolean flag = ___flag;

        while ( sortCode==0 ) {
            sortCode = nextMasked();
            if ( flag ) { // stop after one more read when the flag is set
                break;
            }
        };

        return sortCode;
    }

    private int nextMasked() {
        final int sortCode = iterator.next(); // next sort code
        final int maskedCode = sortCode & ignoreMask; // keep only the masked bits
        return maskedCode;
    }

}
