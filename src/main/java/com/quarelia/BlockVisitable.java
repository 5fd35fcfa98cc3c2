package com.quarelia;

public interface BlockVisitable
{
    /** Lets the visitor resolve what this holds against its table; true where anything was changed. */
    boolean accept(BlockVisitor visitor);
}
