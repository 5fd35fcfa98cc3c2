package com.quarelia;

import com.quarelia.util.FormatSettings;

/**
 * What {@link MatchCountPanel} counts: the rows of the descriptor's data, read under the owner's settings, whose
 * value in the chosen column the filter matches.
 */
public class CountRequest
{
    /** Where the rows come from. */
    public ChangeSetProvider descriptor;

    /** The settings that the rows are read under (the options that ValueResolver takes). */
    public FormatSettings owner;

    /** The chosen column (its name), or the panel's default choice. */
    public Object value;

    /** The filter that counts the matching values. */
    public BaseFilter binding;
}
