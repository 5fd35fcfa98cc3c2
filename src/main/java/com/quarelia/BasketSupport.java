/*
 * Keeps one static int flag, zero until setFlag runs, and passes wrapSource straight to
 * SourceUtil.wrapSource.
 */
package com.quarelia;

public class BasketSupport
{
    private static int flag;

    public static int getFlag()
    {
        return flag;
    }

    /**
     * The field is static, so a new value replaces the old one for every caller.
     */
    public static void setFlag(int value)
    {
        flag = value;
    }

    /** The selection under the basket filter (as {@link SourceUtil#wrapSource}). */
    public static SelectionTreeNode wrapSource(SelectionTreeNode abstractCachedBitSet, BasketFilter basketFilter)
    {
        return SourceUtil.wrapSource(abstractCachedBitSet, basketFilter);
    }
}
