/*
 * Runnable whose run method only calls adjustCaret on the given HtmlEditorHelper.
 */
package com.quarelia;

class WorkerRunnable implements Runnable {
    final HtmlEditorHelper worker;

    WorkerRunnable(final HtmlEditorHelper htmledtor) {
        this.worker = htmledtor;
    }

    @Override
    public void run() {
        this.worker.adjustCaret();
    }
}
