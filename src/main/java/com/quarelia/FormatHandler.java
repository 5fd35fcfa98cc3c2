package com.quarelia;

/**
 * A filter that sets the import options of the files whose name filter it accepts (OverlayTypeFilter,
 * XmlTextTypeFilter), as {@link AbstractParseFilter} does for the parse options: {@link #accepts(NameFilter3)} tells
 * whether it serves the filter, {@link #applyOptions} sets the options.
 */
public abstract class FormatHandler
{
    /** Whether the filter serves files of the given name filter. */
    public abstract boolean accepts(NameFilter3 filter);

    /** Sets the import options for files of the given name filter; the base sets none of its own. */
    protected void applyOptions(ImportOptions options, NameFilter3 filter)
    {
    }
}
