/*
 * Three directions whose combine stores its argument on the constant itself and returns it
 * unchanged; invert also returns the constant unchanged.
 */
package com.quarelia;

public enum ChangeDirection
{
    REVERSE, BIDI, FORWARDS;

    public boolean hasNew;
    public boolean hasOld;
    /**
     * Enum constants are single shared instances, so this field is seen by every user of the
     * constant.
     */
    private ChangeDirection combineChangeDirection;

    public ChangeDirection combine(ChangeDirection changeDirection)
    {
        this.combineChangeDirection = changeDirection;
        return this;
    }

    public ChangeDirection invert()
    {
        return this;
    }
}
