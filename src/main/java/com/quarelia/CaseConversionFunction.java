/*
 * A formula function of exactly one argument that changes a text's case. The flag set at
 * construction picks both its name ("upper" or "lower") and its conversion. Its result type is
 * always String, and a null argument gives null.
 */
package com.quarelia;

import java.util.List;
import java.util.Locale;

/**
 * The function that writes a text in capitals (upper) where the flag is set, else in small letters (lower).
 */
public class CaseConversionFunction implements Function2<String>
{
    private boolean flag;

    public CaseConversionFunction(boolean flag)
    {
        this.flag = flag;
    }

    @Override
    public String getName()
    {
        return flag ? "upper" : "lower";
    }

    @Override
    public Class resolveType(List<TreeNode2> arguments, ExpressionNode node) throws TypeResolutionException
    {
        return String.class;
    }

    @Override
    public String evaluate(Object[] arguments, ExpressionNode node)
    {
        if (arguments[0] == null)
            return null;
        String text = arguments[0].toString();
        // A non-string argument is turned into text with toString first, so the number 12 gives
        // "12".
        return flag ? text.toUpperCase() : text.toLowerCase(Locale.ROOT);
    }

    @Override
    public boolean acceptsArgCount(int count)
    {
        // Any call with zero or two arguments is rejected here.
        return count == 1;
    }

    @Override
    public boolean hasFixedType()
    {
        return true;
    }
}
