package com.quarelia;

/**
 * Second pass of a deferred refresh: once the events queued by the first layout pass have run,
 * lays the panel out again and repaints it.
 */
class RefreshCompletion implements Runnable {

    final DeferredRefresh3 refresh;

    RefreshCompletion(final DeferredRefresh3 refresh) {
        this.refresh = refresh;
    }

    @Override
    public void run() {
        refresh.owner.revalidateTree();
        refresh.owner.owner.repaint();
    }
}
