package com.quarelia;

public class ArgumentEvaluator
{
    private static Object findTypeForClass;

    public static Object findTypeForClass(Class classValue)
    {
        return findTypeForClass;
    }
}
