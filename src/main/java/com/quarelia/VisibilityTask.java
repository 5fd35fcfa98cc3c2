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
        host.editorPeer.display.getView().setShowing(visible);
    }

}
