package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.NullResultPolicy;
import java.lang.reflect.Field;
import java.util.Set;

public class AbstractFilter<T>
{
    public Object GROUP_THREE;
    public Object GROUP_TWO;
    private boolean accepts;
    private boolean applyChange;
    private Set collectStringsSet;
    private boolean equalsWithFilter;
    private Object forField;
    private Object forFields;
    private boolean isEqualTo;
    private boolean visitNode;

    public boolean accepts(ChangeEvent2 changeEvent2)
    {
        return accepts;
    }

    public boolean applyChange(BlockVisitor blockVisitor) throws FilterException
    {
        return applyChange;
    }

    public void collectStrings(Set set) throws SettingsException
    {
        this.collectStringsSet = set;
    }

    public boolean equalsWithFilter(Bean bean, NullResultPolicy nullResultPolicy)
    {
        return equalsWithFilter;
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

    public boolean isEqualTo(Bean bean)
    {
        return isEqualTo;
    }

    public boolean visitNode(DataTable2 context2, DataRow dataRow)
    {
        return visitNode;
    }
}
