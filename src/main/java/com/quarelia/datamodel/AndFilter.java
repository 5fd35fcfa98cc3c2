package com.quarelia.datamodel;

import com.google.common.collect.ImmutableList;

/**
 * A clause of a filter tree that holds where all of its clauses hold (see {@link TreeSearcher}).
 */
public class AndFilter extends BaseHelper
{

    public final ImmutableList<BaseHelper> clauses;

    public AndFilter(BaseHelper... clauses)
    {
        this.clauses = ImmutableList.copyOf(clauses);
    }
}
