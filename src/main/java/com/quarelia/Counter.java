package com.quarelia;

public interface Counter
{
    /** Told the new status text. */
    void update(String status);
}
