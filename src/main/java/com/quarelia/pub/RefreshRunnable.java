/*
 * Runnable that flushes the request held by the handler's owner when run.
 */
package com.quarelia.pub;

class RefreshRunnable implements Runnable {

    RefreshRunnable(ThreadedMouseHandler threadedmousehandler) {
        owner = threadedmousehandler;
    }

    @Override
    public void run() {
        owner.owner.request.flush();
    }

    final ThreadedMouseHandler owner;
}
