package com.quarelia;

import com.quarelia.bean.Bean;
import java.lang.reflect.Field;
import java.util.Set;

/** The bean base of the field filters ({@link FieldFilter}): hooks for layout changes, renames and the strings they use. */
public class AbstractFilter<T> extends Bean<T>
{
    public Object GROUP_THREE;
    public Object GROUP_TWO;
    private boolean accepts;
    private boolean applyChange;
    private Object forField;
    private Object forFields;
    private boolean visitNode;

    public boolean accepts(ChangeEvent2 changeEvent2)
    {
        return accepts;
    }

    public boolean applyChange(BlockVisitor blockVisitor) throws FilterException
    {
        return applyChange;
    }

    /** Adds the names this filter uses to the set; the base uses none. */
    public void collectStrings(Set<String> set) throws SettingsException
    {
    }

    public Object forField(Class classValue, String text)
    {
        return forField;
    }

    public Object forField(Field field)
    {
        return forField;
    }

    public Object forFields(Class classValue, String text)
    {
        return forFields;
    }

    public boolean visitNode(DataTable2 context2, NodeVisitor visitor)
    {
        return visitNode;
    }
}
