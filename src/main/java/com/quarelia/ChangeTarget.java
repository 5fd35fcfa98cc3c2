package com.quarelia;

public interface ChangeTarget
{
    /** Applies the change; false where it does not concern this target. */
    boolean applyChange(Change change) throws ChangeException;
}
