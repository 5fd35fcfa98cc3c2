package com.quarelia.datamodel;

import com.google.common.collect.ImmutableList;

/**
 * A clause of a filter tree that holds where any of its clauses holds (see {@link TreeSearcher}).
 */
public class OrFilter extends BaseHelper
{

    public final ImmutableList<BaseHelper> clauses;

    public OrFilter(BaseHelper... clauses)
    {
        this.clauses = ImmutableList.copyOf(clauses);
    }
}
