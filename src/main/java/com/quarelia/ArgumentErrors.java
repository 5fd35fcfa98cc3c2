package com.quarelia;

import com.quarelia.util.LocalizedException2;

/**
 * Reports an argument of a formula function call that the function cannot take: the call fails with the
 * function's message, in the function's name. Declared to return a value so that a function can write
 * {@code return ArgumentErrors...}.
 */
public final class ArgumentErrors
{
    private ArgumentErrors()
    {
    }

    /** The argument at the index is invalid (as seen while evaluating in the given context and session). */
    public static Object invalidArgument(Object function, int index, Object[] args, Object context, Object session, String message)
    {
        throw new LocalizedException2(nameOf(function), message);
    }

    /** The argument at the index is invalid (as seen while evaluating the node with the evaluator). */
    public static Object handle(Object function, int index, Object[] args, ExpressionNode node, AbstractEvaluator evaluator, String message)
    {
        throw new LocalizedException2(nameOf(function), message);
    }

    private static String nameOf(Object function)
    {
        return function instanceof Function2 ? ((Function2) function).getName() : null;
    }
}
