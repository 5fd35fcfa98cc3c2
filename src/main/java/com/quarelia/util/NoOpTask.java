/*
 * A task whose run() does nothing; it only holds the DelayedStartupTask it was given.
 */
package com.quarelia.util;

class NoOpTask extends BaseTask3 {
    
    final DelayedStartupTask owner;
    
    
    NoOpTask(DelayedStartupTask owner)
    {
        super();
        this.owner = owner;
    }
    
    
    @Override
    public
    void run()
    {
    }
    
    
}
