package com.quarelia;

public class BasketSupport
{
    private static int flag;
    private static AbstractCachedBitSet wrapSource;

    public static int getFlag()
    {
        return flag;
    }

    public static void setFlag(int value)
    {
        flag = value;
    }

    public static AbstractCachedBitSet wrapSource(AbstractCachedBitSet abstractCachedBitSet, BasketFilter basketFilter)
    {
        return wrapSource;
    }
}
