package com.quarelia;

import java.util.Set;

import com.quarelia.bean.Bean;

/** The bean base of the measure options ({@link BaseOptions}). */
public class AbstractOptions<T> extends Bean<T>
{
    /** Whether the options can be used in the table at the node; subclasses check the fields they name. */
    public boolean visitNode(DataTable2 table, ContextNode node)
    {
        return true;
    }

    /** Adds the names that the options refer to; these options name none. */
    public void collectStrings(Set<String> strings) throws SettingsException
    {
    }

    /** Whether the change concerns the options; subclasses check the fields they name. */
    public boolean accepts(ChangeEvent2 e)
    {
        return false;
    }

    /** Applies a renaming or other change to the options; answers whether they changed (here never). */
    public boolean applyChange(ResolverBase resolver) throws FilterException
    {
        return false;
    }
}
