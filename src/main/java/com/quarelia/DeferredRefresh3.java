/*
 * Runnable that revalidates the owner's tree, then queues a RefreshCompletion on the Swing event
 * thread.
 */
package com.quarelia;

import javax.swing.SwingUtilities;

class DeferredRefresh3 implements Runnable {
    final RevalidatingListener owner;

    DeferredRefresh3(final RevalidatingListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.revalidateTree();
        // The completion is queued only after revalidation, so it runs once the tree is up to
        // date.
        SwingUtilities.invokeLater(new RefreshCompletion(this));
    }
}
