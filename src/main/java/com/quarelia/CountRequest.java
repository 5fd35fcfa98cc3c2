package com.quarelia;

import com.quarelia.util.SelectionController;

/**
 * What {@link MatchCountPanel} counts: the rows of the descriptor's data, as the owner selects them, whose value in
 * the chosen column the filter matches.
 */
public class CountRequest
{
    /** Where the rows come from. */
    public ChangeSetProvider descriptor;

    /** The selection that the rows are read under. */
    public SelectionController owner;

    /** The chosen column (its name), or the panel's default choice. */
    public Object value;

    /** The filter that counts the matching values. */
    public BaseFilter binding;
}
