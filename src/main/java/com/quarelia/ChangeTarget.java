package com.quarelia;

public interface ChangeTarget
{
    /** Applies the change; false where it does not concern this target. */
    boolean applyChange(Change change) throws ChangeException;

    /** Told that its source changed (ChangeForwarder4); a target that keeps no view of it does nothing. */
    default void onChanged()
    {
    }

    /** Brings what the target shows up to date after a change; nothing for a target that shows nothing. */
    default void update()
    {
    }
}
