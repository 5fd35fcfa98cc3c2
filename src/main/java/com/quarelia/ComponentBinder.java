package com.quarelia;

import java.util.List;

public class ComponentBinder<T>
{
    private static TextLabelDisplay bindTextLabelDisplay;
    private static List bindList;
    private static int bindValue;
    private static Object bindValue3;
    private static CountMode bindCountMode;

    /** Gives the selector the values to choose from, keeping its selection where it is one of them, else the first where asked (SelectorUtil.populate). */
    public static void bind(BaseValueItem selector, Object[] values, boolean selectFirst)
    {
        SelectorUtil.populate(selector, values, selectFirst);
    }

    /** Selects the value in the selector; with notify its listeners hear of it (SelectorUtil.select). */
    public static void bind(BaseValueItem selector, Object value, boolean notify)
    {
        SelectorUtil.select(selector, value, notify);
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
