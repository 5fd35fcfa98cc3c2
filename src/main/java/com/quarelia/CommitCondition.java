/*
 * Exposes a satisfied flag that the class never sets, so it reads false.
 */
package com.quarelia;

public class CommitCondition
{
    private boolean satisfied;

    public boolean isSatisfied()
    {
        return satisfied;
    }
}
