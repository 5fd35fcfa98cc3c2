/*
 * Runnable that starts the stored HoverPopupController's animation each time it runs.
 */
package com.quarelia.standardviews;

class RunnableDelegate implements Runnable {
    final HoverPopupController task;

    RunnableDelegate(final HoverPopupController this_task) {
        task = this_task;
    }

    @Override
    public void run() {
        task.startAnimation();
    }

}
