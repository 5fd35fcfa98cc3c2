/*
 * Runnable that casts the owner's editor pane to EditableTextPane and that pane's component to
 * ScrollableContainer, then calls refreshScroll; either cast throws ClassCastException if the type
 * differs.
 */
package com.quarelia;

class RefreshScrollTask implements Runnable {
    final TextEditorPanel owner;

    RefreshScrollTask(final TextEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final ScrollableContainer scrollContainer = (ScrollableContainer) ((EditableTextPane) owner.editorPeer.pane).getComponent();
        scrollContainer.refreshScroll();
    }
}
