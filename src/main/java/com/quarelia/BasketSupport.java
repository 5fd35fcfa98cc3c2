package com.quarelia;

public class BasketSupport
{
    private static int flag;

    public static int getFlag()
    {
        return flag;
    }

    public static void setFlag(int value)
    {
        flag = value;
    }

    /** The selection under the basket filter: the filter adds or removes the basket's products from it. */
    public static SelectionTreeNode wrapSource(SelectionTreeNode abstractCachedBitSet, BasketFilter basketFilter)
    {
        return new BasketAnalysisSelection(abstractCachedBitSet, basketFilter);
    }
}
