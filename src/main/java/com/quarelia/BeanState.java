package com.quarelia;

public class BeanState
{
    private static int[] codes;

    public static int[] getCodes()
    {
        return codes;
    }

    public static void setCodes(int[] values)
    {
        codes = values;
    }
}
