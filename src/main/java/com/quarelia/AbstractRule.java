package com.quarelia;

import com.quarelia.bean.ArgumentHolder;

/**
 * The base of a filter rule ({@link FilterRuleSet}): an action on a data table that marks the rows it keeps
 * (fillRowSet, from {@link RowTransferExecutor}) and hands them on.
 */
public abstract class AbstractRule<T extends ActionExecutor<T>> extends RowTransferExecutor<T>
{
    public AbstractRule()
    {
    }

    /** Copy constructor; the action's own settings are copied by the base. */
    protected AbstractRule(AbstractRule<T> copyFrom, ArgumentHolder marker)
    {
        super(copyFrom, marker);
    }

    /** The name of the kind of rule, as the user sees it. */
    public abstract String getTypeName();

    /** Whether the rule may hold other rules; not unless the rule says so. */
    public boolean allowsNesting()
    {
        return false;
    }
}
