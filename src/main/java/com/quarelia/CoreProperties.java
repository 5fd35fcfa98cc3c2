package com.quarelia;

public class CoreProperties
{
    /** The filter of a view's panel: a change of it makes the view filter its rows again (FilterRefresher). */
    public static final NodeProperty filter = new NodeProperty("filter", null, 0);
}
