/*
 * Declares two state constants, 1 and 2, with static getters, and a restrict method that
 * implementers supply.
 */
package com.quarelia;

public interface BaseColumnSource
{
    int initState = 1;
    int loopState = 2;

    public static int getInitState()
    {
        return initState;
    }

    public static int getLoopState()
    {
        return loopState;
    }
    Object restrict(AbstractNode abstractNode, int[] values, boolean flag);
}
