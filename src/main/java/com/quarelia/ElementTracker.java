/*
 * Checks that the visited records of one type cover an element's children exactly and in order,
 * and builds a map from each record's start offset to its value1. A record must start where the
 * previous one ended, advancing by value2. In strict mode every record must also share the same
 * value3. Records (0,len 2) and (2,len 3) on a five-child element yield {0→a, 2→b}. Any gap,
 * overlap, short coverage or mismatch leaves the result null.
 */
package com.quarelia;

import java.util.TreeMap;

import javax.swing.text.Element;

class ElementTracker extends ElementVisitor<TreeMap<Integer, Integer>>
{
    int offset;
    int lastValue;
    final int targetType;
    final boolean strict;
    final Element element;
    
    ElementTracker( final TreeMap<Integer, Integer> tree, final int targetType, final boolean strict, final Element element ) {
        super( tree );
        this.offset = 0;
        this.lastValue = -1;
        this.targetType = targetType;
        this.strict = strict;
        this.element = element;
    }
    
    @Override
    public boolean visit( final int position, final int offset, final int type, final int value1, final int value2, final int value3, final Element expectedElement, final Element currentElement ) {
        if ( type != this.targetType ) {
            return true;
        }
        // A record that does not start at the running offset clears the result and returns false.
        if ( this.offset != offset ) {
            this.result = null;
            return false;
        }
        if ( this.strict && this.lastValue != -1 && this.lastValue != value3 ) {
            this.result = null;
            return false;
        }
        this.lastValue = value3;
        this.result.put( offset, value1 );
        this.offset += value2;
        return true;
    }
    
    @Override
    public void finish( final int position ) {
        // If the covered length differs from the child count, the result is cleared.
        if ( this.offset != this.element.getElementCount() ) {
            this.result = null;
        }
    }
}
