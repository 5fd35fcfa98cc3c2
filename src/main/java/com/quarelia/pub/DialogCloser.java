/*
 * Runnable that hides the given dialog and then disposes it, releasing its window resources.
 */
package com.quarelia.pub;

import java.awt.Dialog;

class DialogCloser implements Runnable {

    final ViewController owner;
    final Dialog d;

    DialogCloser(final ViewController owner, final Dialog d) {
        this.owner = owner;
        this.d = d;
    }

    @Override
    public void run() {
        this.d.setVisible(false);
        this.d.dispose();
    }

}
