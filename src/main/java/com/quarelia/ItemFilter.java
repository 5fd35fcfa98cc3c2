/*
 * Single-method predicate deciding whether a ChangeEvent2 is accepted.
 */
package com.quarelia;

public interface ItemFilter {
    
    public boolean accepts(ChangeEvent2 change);
    
}
