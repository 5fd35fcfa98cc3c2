package com.quarelia;

/** The breakdowns chosen for a view (BreakdownEditorPanel): the set of breakdowns, in their order. */
public class BreakdownSelection
{
    public final FieldFilterSet breakdowns;

    public BreakdownSelection()
    {
        this(new FieldFilterSet());
    }

    public BreakdownSelection(FieldFilterSet breakdowns)
    {
        this.breakdowns = breakdowns;
    }
}
