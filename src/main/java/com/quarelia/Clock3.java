/*
 * Supplies a long "time" taken from RuntimeEnv.
 */
package com.quarelia;

public class Clock3{
    protected Clock3()
    {
       
    }
    
    public long getTime()
    {
        // Returns the value of RuntimeEnv.getAvailableMemoryPortion() unchanged.
        return RuntimeEnv.getAvailableMemoryPortion(); 
    }
}
