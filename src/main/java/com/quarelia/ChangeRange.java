package com.quarelia;

import java.util.Arrays;

import com.quarelia.util.IntSetIterator;

/**
 * A run of slots that a change touched ({@link ChangeEvent2#changes()}), with the value indices it touched in them.
 */
public class ChangeRange
{
    /** The first slot of the range. */
    public final int slotIndex;
    /** The number of slots from the first on. */
    public final int slotCount;
    private final int[] values;

    public ChangeRange(IndexRange range)
    {
        this.slotIndex = range.slotIndex;
        this.slotCount = range.slotCount;
        this.values = range.getSet().toIntArray();
        Arrays.sort(this.values);
    }

    /** Whether the range covers the slot. */
    public boolean covers(int value)
    {
        return value >= slotIndex && value < slotIndex + slotCount;
    }

    /** The value indices that the change touched, in ascending order. */
    public IntSetIterator indices()
    {
        return new IntSetIterator() {
            private int position;

            @Override
            public int first()
            {
                position = 0;
                return next();
            }

            @Override
            public int next()
            {
                return position < values.length ? values[position++] : -1;
            }
        };
    }
}
