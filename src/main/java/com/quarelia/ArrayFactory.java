package com.quarelia;

import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import java.text.Format;
import java.util.BitSet;
import java.util.Collection;

public class ArrayFactory
{
    private static Class checkTypeClassValue;
    private static DataTable copyOf;
    private static DataTable createCopy;
    private static BitSet createFiltered;
    private static Object describe;
    private static Format getFormat;
    private static Collection<String> getValues;
    private static int indexOf;
    private static String normalize;
    private static DataTable2 releaseDataTable2;
    private static String substringAt;
    private static DataTable2 unchanged;
    private static DataTable2 updateDataTable2;

    public static void checkType(Class classValue)
    {
        checkTypeClassValue = classValue;
    }

    public static DataTable copyOf(DataTable dataTable)
    {
        return copyOf;
    }

    public static DataTable createCopy(DataTable2 dataTable2)
    {
        return createCopy;
    }

    public static BitSet createFiltered(ChangeEvent2 changeEvent3, BitSet bitSet, boolean flag)
    {
        return createFiltered;
    }

    public static Object describe(AbstractModelWrapper abstractModelWrapper)
    {
        return describe;
    }

    public static String describe(DataTable2 context2)
    {
        return null;
    }

    public static Format getFormat(DataTable2 dataTable2, int value)
    {
        return getFormat;
    }

    public static Collection<String> getValues(DataTable2 context2, int value, boolean flag)
    {
        return getValues;
    }

    public static int indexOf(DataTable2 dataTable2, String text)
    {
        return indexOf;
    }

    public static String normalize(String text)
    {
        return normalize;
    }

    public static void release(DataTable2 dataTable2)
    {
        releaseDataTable2 = dataTable2;
    }

    public static String substringAt(DataTable2 context2, int value, int value2, boolean flag)
    {
        return substringAt;
    }

    public static DataTable2 unchanged(DataTable2 context2)
    {
        return unchanged;
    }

    public static void update(DataTable2 dataTable2)
    {
        updateDataTable2 = dataTable2;
    }
}
