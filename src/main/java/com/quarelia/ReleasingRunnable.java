/*
 * Wraps a task so that, before it runs, the owner's task runner is released when there is one and
 * the owner's peer is set up.
 */
package com.quarelia;

class ReleasingRunnable implements Runnable {
    ReleasingRunnable(TextEditorPanel textEditorPanel, Runnable runnable) {
      owner = textEditorPanel;
      task = runnable;
    }

    @Override
    public void run() {
      DataTable2 loader = owner.getTaskRunner();
      if(loader != null)
        loader.release();
      owner.initPeer();
      task.run();
    }

    final TextEditorPanel owner;
    final Runnable task;
}
