/*
 * Adapts a Runnable to the BaseTask3 type by calling its run() directly on the same thread, so any
 * unchecked exception it throws passes straight through.
 */
package com.quarelia.util;

// ======================================================
// Task that runs a Runnable.
// ======================================================
class RunnableTask extends BaseTask3 {
    
    final Runnable runnable;
    
    
    RunnableTask(Runnable runnable)
    {
        super();
        this.runnable = runnable;
    }
    
    
    @Override
    public
    void run()
    {
        this.runnable.run();
    }
    
    
}
