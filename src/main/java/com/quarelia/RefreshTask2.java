/*
 * Refreshes one index entry in the editor peer's pane; the pane must be a ResourceHost or the cast
 * throws ClassCastException.
 */
package com.quarelia;

class RefreshTask2 implements Runnable {

    final TextEditorPanel context;
    final int index;

    RefreshTask2(TextEditorPanel context, int index) {
        this.context = context;
        this.index = index;
    }

    @Override
    public void run() {
        ((ResourceHost) context.editorPeer.pane).getIndex().refresh(index);
    }
}
