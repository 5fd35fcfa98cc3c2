/*
 * A UI task that calls complete() on its Job2 only while isDone() reports false.
 */
package com.quarelia;

class ConditionalTask2 extends UiTask
{
    final Job2 target;
    
    ConditionalTask2(final Job2 target) {
        this.target = target;
    }
    
    @Override
    public void run() {
        if (this.target.isDone()) {
            return;
        }
        this.target.complete();
    }
}
