/*
 * When run, clears the view's current task by setting it to null.
 */
package com.quarelia.standardviews;

import com.quarelia.util.TaskNode;

class RefreshRunnable implements Runnable {
    RefreshRunnable(final ViewContext2 view) {
        this.view = view;
    }
    
    @Override
    public void run() {
        this.view.setTask((TaskNode)null);
    }
    
    final ViewContext2 view;
}
