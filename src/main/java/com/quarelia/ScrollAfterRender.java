package com.quarelia;

/**
 * Shows the end of the message history once its messages are rendered (run on the event thread).
 */
class ScrollAfterRender implements Runnable
{
    final MessageHistoryPane pane;

    ScrollAfterRender(MessageHistoryPane pane)
    {
        this.pane = pane;
    }

    @Override
    public void run()
    {
        pane.setCaretPosition(pane.getDocument().getLength());
    }
}
