package com.quarelia;

public class ColumnLabel
{
    private static boolean isAffected;
    private static boolean isColumnLabel;

    public static boolean isAffected(ChangeEvent2 changeEvent3)
    {
        return isAffected;
    }

    public static boolean isColumnLabel(ChangeEvent2 changeEvent3)
    {
        return isColumnLabel;
    }
}
