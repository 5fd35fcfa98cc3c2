/*
 * Retries attaching a ViewComponent's window until the component is showing inside a window and
 * its model lookup by index succeeds, scheduling each retry 400 ms later through a one-shot Swing
 * Timer.
 */
package com.quarelia;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

class DeferredLoadTask implements Runnable {
    
    DeferredLoadTask(final ViewComponent owner, final int delay, final String path) {
        this.window = owner;
        this.attempts = delay;
        this.key = path;
    }

    @Override
    public void run() {
        final String path = ViewComponent.getCurrentPath();
        final boolean defer = !window.isVisible() || SwingUtilities.getWindowAncestor(window)==null;
        window.window = window.editor.getModel().lookup(window.index);
        // A hidden or unparented component always defers; a failed lookup defers only while
        // attempts is above zero.
        if (defer || (window.window==null && attempts > 0)) {
            final Timer t = new Timer(400, new DeferredLoadListener(this));
            t.setRepeats(false);
            t.start();
        } else {
            if (window.window != null)
                window.attachWindow();
            if (com.quarelia.bean.Bean.getRegistryInstance() == null)
                ViewComponent.setCurrentPath("");
        }
    }
    
    final ViewComponent window;
    final int attempts;
    final String key;
    
}
