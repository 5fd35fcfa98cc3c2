package com.quarelia.dm._legacy;

import com.quarelia.util.ErrorReporter;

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
                ErrorReporter.report(target.getDialogParent(), x);
            }
        }
    }
}
