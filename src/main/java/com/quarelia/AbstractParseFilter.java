package com.quarelia;

/**
 * A filter that sets the parse options of the files whose name filter it accepts (OverlayParseOptionsFilter,
 * JsonTextTypeFilter): {@link #accepts(NameFilter3)} tells whether it serves the filter, {@link #apply} sets the
 * options.
 */
public abstract class AbstractParseFilter
{
    /** Whether the filter serves files of the given name filter. */
    public abstract boolean accepts(NameFilter3 filter);

    /** Sets the parse options for files of the given name filter; the base sets none of its own. */
    protected void apply(ParseOptions target, NameFilter3 filter)
    {
    }
}
