/*
 * Runnable that, when run, casts the host's editor pane to EditableTextPane and sets its
 * callbacks' draw-lines flag to the stored visibility value.
 */
package com.quarelia;

class VisibilityTask implements Runnable {

    final TextEditorPanel host;
    final boolean visible;

    VisibilityTask(TextEditorPanel host, boolean visible) {
        this.host = host;
        this.visible = visible;
    }

    @Override
    public void run() {
        ((EditableTextPane) host.editorPeer.pane).getCallbacks().setDrawLines(visible);
    }

}
