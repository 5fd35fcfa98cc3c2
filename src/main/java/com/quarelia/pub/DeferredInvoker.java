/*
 * Runnable that refreshes the owner editor panel with the stored flag. It does nothing when the
 * project's model is absent or already closed.
 */
package com.quarelia.pub;

class DeferredInvoker implements Runnable {

    final boolean flag;
    final BaseEditorPanel owner;

    DeferredInvoker(BaseEditorPanel impl, boolean b) {
        owner = impl;
        flag = b;
    }

    @Override
    public void run() {
        if (owner.project.getModel() == null || owner.project.getModel().isClosed()) return;
        owner.refreshNow(flag);
    }
}
