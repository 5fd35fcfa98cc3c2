/*
 * Records the arguments of its latest fill call in static fields shared by all callers, and
 * neither overload does anything else with them.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;

public class ComboFiller
{
    private static BaseSelector fillBaseSelector;
    private static ArrayList fillArrayList;
    /**
     * Both overloads write this field, so it holds the flag of the last fill call of either kind.
     */
    private static boolean fillFlag;
    private static SelectableValueField fillSelectableValueField;
    private static List fillList;

    public static void fill(BaseSelector baseSelector, ArrayList arrayList, boolean flag)
    {
        fillBaseSelector = baseSelector;
        fillArrayList = arrayList;
        fillFlag = flag;
    }

    public static void fill(SelectableValueField selectableValueField, List list, boolean flag)
    {
        fillSelectableValueField = selectableValueField;
        fillList = list;
        fillFlag = flag;
    }
}
