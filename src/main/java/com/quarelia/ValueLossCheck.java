package com.quarelia;

/**
 * The values that a column conversion ({@link ColumnParser}) could not read: the cells that held a value and
 * became empty.
 */
public class ValueLossCheck
{
    final int lostCount;
    final Class<?> type;

    public ValueLossCheck(int lostCount, Class<?> type)
    {
        this.lostCount = lostCount;
        this.type = type;
    }

    public int getLostCount()
    {
        return lostCount;
    }

    /** Null where no value was lost, else how many of the rows lost their value. */
    public String describeLoss(int rowCount)
    {
        if (lostCount == 0) return null;
        return lostCount + " of " + rowCount + " values could not be read as "
                + (type == null ? "the new type" : type.getSimpleName());
    }
}
