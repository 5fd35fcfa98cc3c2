/*
 * Single-method contract turning one object into another value.
 */
package com.quarelia;

public interface ValueMapper
{
    public abstract Object transform(Object obj);
}
