package com.quarelia;

import com.quarelia.bean.Bean;
import java.lang.reflect.Field;
import java.util.Set;

/** The bean base of the field filters ({@link FieldFilter}): hooks for layout changes, renames and the strings they use. */
public class AbstractFilter<T> extends Bean<T>
{
    public Object GROUP_THREE;
    public Object GROUP_TWO;

    public boolean accepts(ChangeEvent2 changeEvent2)
    {
        // the base filter names no field, so no layout change concerns it; FieldFilter answers for its field
        return false;
    }

    public boolean applyChange(BlockVisitor blockVisitor) throws FilterException
    {
        // the base filter holds no name to rename: nothing changes
        return false;
    }

    /** Adds the names this filter uses to the set; the base uses none. */
    public void collectStrings(Set<String> set) throws SettingsException
    {
    }

    public boolean visitNode(DataTable2 context2, NodeVisitor visitor)
    {
        // the base filter names no field that a layout could hold
        return false;
    }
}
