/*
 * A password field bound to a DelayedSource through a TextComponentBinding that passes changes on
 * after a delay (1500 by default) and paints over the field. The source's font, when a source is
 * given, and a one-pixel line border are set before the binding is made; removal from the
 * hierarchy cancels the binding.
 */
package com.quarelia;

import java.awt.Graphics;

import javax.swing.BorderFactory;

import com.quarelia.bean.Bean;

public class DelayedUpdatePasswordField
extends DFPasswordField
implements SourceProvider {
    private final TextComponentBinding delayedUpdater;
    public static final int DEFAULT_COLUMNS = 20;

    public DelayedUpdatePasswordField(DelayedSource delayedSource) {
        // 20 columns, the same value as DEFAULT_COLUMNS.
        this(delayedSource, 20);
    }

    public DelayedUpdatePasswordField(DelayedSource delayedSource, int n) {
        // 1500 is the delay used when none is given.
        this(delayedSource, 1500, n);
    }

    /**
     * n is the delay handed to the binding and n2 the column count.
     */
    public DelayedUpdatePasswordField(DelayedSource delayedSource, int n, int n2) {
        super(n2);
        boolean bl = BorderedPanel3.isGloballyDisabled();
        if (delayedSource != null) {
            // The font is copied only from a non-null source; the binding below is still made with
            // a null one.
            this.applyFont(delayedSource.getFont());
        }
        // A line in the shared border colour, padded by one pixel on every side.
        this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(DelayedSource.BORDER_COLOR), BorderFactory.createEmptyBorder(1, 1, 1, 1)));
        this.delayedUpdater = new TextComponentBinding(this, delayedSource, n);
        if (Bean.getRegistryInstance() != null) return;
        BorderedPanel3.setGloballyEnabled(!bl);
    }

    @Override
    public TextComponentBinding getSource() {
        return this.delayedUpdater;
    }

    /** Tells the listener of each change of the text, before it is committed (see {@link TextComponentBinding#getListeners()}). */
    public void addUpdateListener(javax.swing.event.ChangeListener listener) {
        getSource().getListeners().register(listener);
    }

    /** Sets the delay, in milliseconds, after which a change is passed on. */
    public void setDelay(int delay) {
        this.delayedUpdater.setDelay(delay);
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        this.delayedUpdater.paint(graphics);
    }

    @Override
    public void removeNotify() {
        super.removeNotify();
        // Cancels the binding once the field is removed from its parent.
        this.delayedUpdater.cancel();
    }
}
