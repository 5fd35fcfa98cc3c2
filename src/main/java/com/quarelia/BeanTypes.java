package com.quarelia;

/**
 * The type filter that a field list of a view's menu takes (StepNavigationPanel hands it on to
 * {@link CheckableIndexList} as its label filter).
 */
public class BeanTypes extends BeanTypeFilter
{
    /** Accepts the given type names. */
    public BeanTypes(String... types)
    {
        super(types);
    }
}
