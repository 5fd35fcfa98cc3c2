/*
 * Runnable that installs click listeners on the held document panel.
 */
package com.quarelia;

class TaskRunner implements Runnable {

    final DocumentPanel task;

    TaskRunner(DocumentPanel task) {
        this.task = task;
    }

    public void run() {
        ClickInstaller.installClickListeners(task);
    }
}
