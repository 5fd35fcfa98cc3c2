/*
 * Binds the pane's text to a DelayedSource2 through a TextComponentBinding with a 1500 delay; the
 * binding paints over the pane and is cancelled once the pane is removed.
 */
package com.quarelia;

import java.awt.Graphics;

public class DelayedUpdateComplexTextPane
extends ComplexTextPane
implements SourceProvider {
    private final TextComponentBinding delayedUpdater;

    public DelayedUpdateComplexTextPane(DelayedSource2 delayedSource2) {
        this.delayedUpdater = new TextComponentBinding(this, delayedSource2, 1500);
    }

    @Override
    public TextComponentBinding getSource() {
        return this.delayedUpdater;
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        // Painted after the pane's own content, so the binding draws on top of it.
        this.delayedUpdater.paint(graphics);
    }

    @Override
    public void removeNotify() {
        super.removeNotify();
        this.delayedUpdater.cancel();
    }
}
