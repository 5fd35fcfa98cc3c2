package com.quarelia;

import com.quarelia.ExactRestriction;

public class CellPath
{
    private ExactRestriction exactRestriction;
    private CellEntry cellEntry;

    public CellPath(ExactRestriction exactRestriction, CellEntry cellEntry)
    {
        this.exactRestriction = exactRestriction;
        this.cellEntry = cellEntry;
    }
}
