/*
 * Abstract checked exception that makes each subclass supply its own message. It also keeps a
 * static int array, set through its setter, which starts as a three-element zero array when the
 * class loads.
 */
package com.quarelia;

public abstract class AbstractStateException extends Exception
{
    @Override
    public abstract String getMessage();

   	private static int[] sharedState;

    public static void setSharedState( int[] sharedState )
    {
        AbstractStateException.sharedState = sharedState;
    }
    
    public static int[] getSharedState()
    {
        return sharedState;
    }

    static {
        if ( getSharedState() == null )
            setSharedState( new int[3] );
    }
}
