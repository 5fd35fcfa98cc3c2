package com.quarelia;

import com.quarelia.util.IntSetIterator;

public class ChangeRange
{
    private boolean covers;
    private IntSetIterator indices;

    public boolean covers(int value)
    {
        return covers;
    }

    public IntSetIterator indices()
    {
        return indices;
    }
}
