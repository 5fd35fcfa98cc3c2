/*
 * Runnable that, when run, asks its container to update, passing false.
 */
package com.quarelia.standardviews;

class ContainerUpdateTask implements Runnable {
    final ViewContainer target;

    ContainerUpdateTask(ViewContainer target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.update(false);
    }
}
