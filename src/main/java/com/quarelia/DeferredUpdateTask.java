/*
 * Runnable that, when run, hands the stored provider to the callbacks of the context's editor
 * pane.
 */
package com.quarelia;

class DeferredUpdateTask implements Runnable
{
    final ComponentProvider entry;
    final TextEditorPanel context;

    DeferredUpdateTask(TextEditorPanel context, final ComponentProvider entry)
    {
        this.context = context;
        this.entry = entry;
    }

    /**
     * Throws ClassCastException if editorPeer.pane is not an EditableTextPane.
     */
    @Override
    public void run()
    {
        ((EditableTextPane) context.editorPeer.pane).getCallbacks().setProvider(entry);
    }

}
