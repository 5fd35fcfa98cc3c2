package com.quarelia;

public interface ClosingOwner
{
    /** Told once the file chooser has saved its state. */
    void notifyOwner();
}
