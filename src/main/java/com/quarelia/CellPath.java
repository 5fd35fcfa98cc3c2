package com.quarelia;

import com.quarelia.ExactRestriction;

/**
 * The place of one value in an {@link Aggregator}: a key (restriction) at one cell. Two paths of the same key
 * and cell are the same place.
 */
public class CellPath<T>
{
    private ExactRestriction<T> exactRestriction;
    private CellEntry cellEntry;

    public CellPath(ExactRestriction<T> exactRestriction, CellEntry cellEntry)
    {
        this.exactRestriction = exactRestriction;
        this.cellEntry = cellEntry;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (!(obj instanceof CellPath)) return false;
        CellPath<?> other = (CellPath<?>) obj;
        return java.util.Objects.equals(this.exactRestriction, other.exactRestriction)
                && java.util.Objects.equals(this.cellEntry, other.cellEntry);
    }

    @Override
    public int hashCode()
    {
        return java.util.Objects.hash(this.exactRestriction, this.cellEntry);
    }
}
