/*
 * Picks the optimiser implementation for an optimisation problem from the state that the problem
 * reports, passing the domain bounds and hint to its constructor. Enumerable problems get a
 * SearchBounds and convex ones a BatchedOptimiser. Any other state is refused with an
 * IllegalArgumentException whose message is decoded once when the class loads.
 */
package com.quarelia.datamodel;

public class CurveFactory
{

    public static <Optimisation extends com.quarelia.dm.Estimate & Provider<ParameterType>, ParameterType extends Number & Comparable, DataType> com.quarelia.dm.AbstractOptimiser<ParameterType, Optimisation> create(OptimisationProblem<Optimisation, DataType, ParameterType> problem, ParameterType domainStart, ParameterType domainEnd, ParameterType hint)
    {
        try
        {
            // Switching on the state needs a non-null value; a null from getState() throws
            // NullPointerException, which the catch below does not handle.
            switch (problem.getState())
            {
                case ENUMERABLE:
                {
                    com.quarelia.dm.AbstractOptimiser<ParameterType, Optimisation> curve = new SearchBounds<>(problem, domainStart, domainEnd, hint);
                    return curve;
                }
                case CONVEX:
                {
                    com.quarelia.dm.AbstractOptimiser<ParameterType, Optimisation> curve = new com.quarelia.dm.BatchedOptimiser<>(problem, domainStart, domainEnd, hint);
                    return curve;
                }
                default:
                {
                    throw new IllegalArgumentException(unsupportedMessage);
                }
            }
        }
        catch (IllegalArgumentException ex)
        {
            // Any IllegalArgumentException from the branches, including one thrown by either
            // constructor, goes through unwrap, which returns it unchanged, and is rethrown.
            ex = unwrap(ex);
            throw ex;
        }
    }

    /**
     * Returns the given exception unchanged.
     *
     * @param ex IllegalArgumentException
     * @return the same IllegalArgumentException
     */
    private static IllegalArgumentException unwrap(IllegalArgumentException ex)
    {
        return ex;
    }


    private final static String unsupportedMessage;

    static
    {
        // Decodes the class's string constant.
        char[] chars = "".toCharArray();
        int index = 0;
        // A single pass XORs each char with a key that cycles over seven positions; the guard
        // skips the pass for an empty array.
        if (chars.length > 0) do
        {
            int mask;
            switch (index % 7)
            {
                case 0:
                    mask = 15;
                    break;
                case 1:
                    mask = 68;
                    break;
                case 2:
                    mask = 12;
                    break;
                case 3:
                    mask = 5;
                    break;
                case 4:
                    mask = 115;
                    break;
                case 5:
                    mask = 122;
                    break;
                default:
                    mask = 113;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (42 ^ mask));
            index++;
        }
        while (index < chars.length);
        unsupportedMessage = new String(chars).intern();
    }

}
