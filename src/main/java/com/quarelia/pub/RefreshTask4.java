/*
 * Refreshes the ViewHost's view panel when run, and does nothing while the view has no panel.
 */
package com.quarelia.pub;

class RefreshTask4 implements Runnable {
    final ViewHost owner;

    RefreshTask4(ViewHost owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.view.getPanel() != null) {
            owner.view.getPanel().refresh();
        }
    }
}
