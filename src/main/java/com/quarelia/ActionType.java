/*
 * Three action kinds sharing one static bean array, which stays null until setValueSet stores it;
 * valueSet hands back that same array.
 */
package com.quarelia;

public enum ActionType
{
    UPDATE_DASHBOARD, SUGGEST_DASHBOARD, PROVIDE_CHOICES;

    private static com.quarelia.bean.BeanInterface[] valueSet;

    public static com.quarelia.bean.BeanInterface[] valueSet()
    {
        return valueSet;
    }

    public static void setValueSet(com.quarelia.bean.BeanInterface[] valueSet)
    {
        ActionType.valueSet = valueSet;
    }
}
