package com.quarelia;

import java.util.List;

public class ComponentBinder<T>
{
    private static ItemSelector bindItemSelector;
    private static Object[] bindValues;
    private static boolean bindFlag;
    private static TextLabelDisplay bindTextLabelDisplay;
    private static List bindList;
    private static int bindValue;
    private static Object bindValue3;
    private static CountMode bindCountMode;

    public static void bind(ItemSelector itemSelector, Object[] values, boolean flag)
    {
        bindItemSelector = itemSelector;
        bindValues = values;
        bindFlag = flag;
    }

    public static void bind(TextLabelDisplay textLabelDisplay, List list, int value, Object value3, CountMode countMode)
    {
        bindTextLabelDisplay = textLabelDisplay;
        bindList = list;
        bindValue = value;
        bindValue3 = value3;
        bindCountMode = countMode;
    }
}
