package com.quarelia;

/** A value that takes a change (a rename or removal) handed to it by a visitor. */
public interface ChangeApplicable
{
    /** @return whether the change altered the value */
    boolean applyChange(BlockVisitor resolver) throws FilterException;
}
