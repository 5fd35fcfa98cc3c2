/*
 * Maps a value to a new value of the same type.
 */
package com.quarelia.dm;

public interface ValueTransformer<E> {
    
    public E transform(E originalValue);

}
