package com.quarelia;

import com.quarelia.DataTable2;
import com.quarelia.bean.Bean;
import com.quarelia.bean.PropertyFilter;

public class BaseFilter<T, U, V> extends Bean<U>
{
    private int compareValues;
    private T operation;
    private int lengthOf;
    private boolean propertiesEqual;
    private boolean test;

    public int compareValues(Object value, Object value1)
    {
        return compareValues;
    }

    /** The operation this filter applies; subclasses that know their operator return it. */
    public T getOperation()
    {
        return operation;
    }

    public int lengthOf(DataTable2 dataTable2, int value)
    {
        return lengthOf;
    }

    public boolean propertiesEqual(Bean bean)
    {
        return propertiesEqual;
    }

    public boolean propertiesEqual(Bean bean, PropertyFilter propertyFilter)
    {
        return propertiesEqual;
    }

    public boolean test(Object value, Object value1)
    {
        return test;
    }

    /** Control-flow marker that the recent-file beans read and set. */
    private static String marker;

    public static String get()
    {
        return marker;
    }

    public static void set(String value)
    {
        marker = value;
    }
}
