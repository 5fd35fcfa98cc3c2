package com.quarelia;

import com.quarelia.bean.ArgumentHolder;

/** An action on a data table under its other name; see {@link Action3}. */
public abstract class ActionExecutor<T> extends Action3<T>
{
    /** The values of the changed rows before the action ran; see {@link #applyCells(CellSnapshot)}. */
    protected CellSnapshot previousCells;

    public ActionExecutor()
    {
    }

    /** A copy of the given action; the copy constructors of the action classes hand on here. */
    protected ActionExecutor(ActionExecutor<T> copyFrom, ArgumentHolder holder)
    {
        super(copyFrom, holder);
    }

    /** Writes the rows that describe the action (a label and its value each); a plain action writes none. */
    protected void writeTo(DetailsWriter out)
    {
    }

    @Override
    protected void addDetails(DetailBuilder b)
    {
        writeTo(new DetailsWriter(b));
    }

    /** Whether the action groups other actions; a plain action does not. */
    public boolean isComposite()
    {
        return false;
    }

    /** Whether the action sits inside another one; a plain action does not. */
    public boolean isNested()
    {
        return false;
    }

    /** Whether the action has nothing to do; a plain action always has. */
    public boolean isEmpty()
    {
        return false;
    }

    /** Whether the action can be applied to several selected items at once; a plain action can't. */
    public boolean supportsMultiple()
    {
        return false;
    }

    /**
     * Keeps the values that the changed rows held before the action ({@link RowTransferExecutor#transferRows}), so
     * that undoing the action can put them back.
     */
    public void applyCells(CellSnapshot cells)
    {
        previousCells = cells;
    }

    /** Whether the action hides the values it writes; a plain action does not. */
    public boolean isAnonymising()
    {
        return false;
    }
}
