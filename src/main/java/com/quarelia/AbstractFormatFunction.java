package com.quarelia;

import java.util.Date;
import java.util.List;

/**
 * The base of the functions that write a value as a text in a format pattern ({@link FormatFunction}): a number in a
 * decimal pattern, a date in a date pattern; a call without a pattern, or of another value, gives the value's text.
 */
public abstract class AbstractFormatFunction implements Function2<String>
{
    /** The name of the operation: as a formula writes it where {@code writingMathExpr} is set, else as shown. */
    protected abstract String getOperationName(boolean writingMathExpr);

    @Override
    public String getName()
    {
        return getOperationName(true);
    }

    @Override
    public String getDisplayName()
    {
        return getOperationName(false);
    }

    @Override
    public boolean acceptsArgCount(int count)
    {
        return count == 1 || count == 2;
    }

    @Override
    public Class resolveType(List<TreeNode2> arguments, ExpressionNode node) throws TypeResolutionException
    {
        return String.class;
    }

    @Override
    public String evaluate(Object[] arguments, ExpressionNode node) throws Exception
    {
        return evaluateString(arguments, node);
    }

    /** The format pattern that a constant argument gives: its text where it is one, else null. */
    protected String patternOf(Object constant)
    {
        return constant instanceof String ? (String) constant : null;
    }

    /** The first argument written in the pattern of the second (where given); null stays null. */
    public String evaluateString(Object[] args, ExpressionNode context) throws EvaluateException
    {
        final Object value = args[0];
        if (value == null)
        {
            return null;
        }
        final String pattern = args.length > 1 ? patternOf(args[1]) : null;
        if (pattern == null)
        {
            return value.toString();
        }
        try
        {
            if (value instanceof Number)
            {
                return com.quarelia.util.SizeAndTimeFormatter.forUserLocale().getCachedFormat(pattern).format(value);
            }
            if (value instanceof Date)
            {
                return com.quarelia.util.DateFormatCache.formatFor(pattern).format((Date) value);
            }
        }
        catch (IllegalArgumentException e)
        {
            throw new EvaluateException(e.getMessage(), e);
        }
        return value.toString();
    }
}
