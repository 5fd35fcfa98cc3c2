package com.quarelia;

public class BasketSupport
{
    private static int flag;
    private static SelectionTreeNode wrapSource;

    public static int getFlag()
    {
        return flag;
    }

    public static void setFlag(int value)
    {
        flag = value;
    }

    public static SelectionTreeNode wrapSource(SelectionTreeNode abstractCachedBitSet, BasketFilter basketFilter)
    {
        return wrapSource;
    }
}
