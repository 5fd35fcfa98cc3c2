/*
 * Runnable that loads the target's content on demand, skipping the load when content is already
 * present and reporting any load failure against the target's dialog parent.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.ErrorReporter2;

class InitTask implements Runnable {
    final CountMode target;
    InitTask(CountMode target) {
        this.target = target;
    }
    @Override
    public void run() {
        if (target.content == null) {
            // nothing yet
            try {
                target.load();
            } catch (Exception x) {
                ErrorReporter2.report(target.getDialogParent(), x);
            }
        }
    }
}
