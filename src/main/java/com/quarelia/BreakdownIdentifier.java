package com.quarelia;

import java.util.Collections;
import java.util.List;

/**
 * The keys chosen in one field of a context. Once frozen, its keys can't be changed.
 */
public class BreakdownIdentifier
{
    private List keys;
    private boolean frozen;
    private DataTable2 context2;
    private int value;

    public BreakdownIdentifier(DataTable2 context2, int value, List list)
    {
        this.context2 = context2;
        this.value = value;
        this.keys = list;
    }

    public Object getKeys()
    {
        return keys;
    }

    public void setFrozen(boolean flag)
    {
        if (flag && !frozen)
            keys = Collections.unmodifiableList(keys);
        this.frozen = flag;
    }

    @Override
    public boolean equals(Object other)
    {
        if (!(other instanceof BreakdownIdentifier))
            return false;
        final BreakdownIdentifier that = (BreakdownIdentifier) other;
        return context2 == that.context2 && value == that.value && keys.equals(that.keys);
    }

    @Override
    public int hashCode()
    {
        return keys.hashCode() * 31 + value;
    }
}
