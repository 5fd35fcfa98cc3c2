package com.quarelia;

/**
 * Reads the evaluated arguments of a formula function call.
 */
public final class ArgumentValues
{
    private ArgumentValues()
    {
    }

    /** The argument at the index as text; null where the argument is missing (the function declared it as text). */
    public static String getString(Object function, Object[] args, int index, ExpressionNode node, Object context)
    {
        if (index >= args.length || args[index] == null)
        {
            return null;
        }
        Object value = args[index];
        return value instanceof String ? (String) value : value.toString();
    }
}
