/*
 * A UI task whose run calls close() on the Closer it was given.
 */
package com.quarelia;

class CloseTask2 extends UiTask
{
    final Closer target;
    
    CloseTask2(final Closer target) {
        this.target = target;
    }
    
    @Override
    public void run() {
        this.target.close();
    }
}
