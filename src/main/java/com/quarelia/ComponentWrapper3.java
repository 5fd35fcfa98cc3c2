/*
 * Wraps one component in a transparent panel without a layout manager, stretching it over the
 * panel and passing on its sizes and font as the panel's own.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

public class ComponentWrapper3 extends BasePanel2 {

    private final Component wrapped;

    public ComponentWrapper3(Component comp) {
        // With no layout manager, doLayout below alone positions the child.
        super(null);
        this.setOpaque(false);
        this.wrapped = comp;
        this.add(comp);
    }

    @Override
	public void doLayout() {
        wrapped.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
	public Dimension getPreferredSize() {
        return wrapped.getPreferredSize();
    }

    @Override
	public Dimension getMaximumSize() {
        return wrapped.getMaximumSize();
    }

    @Override
	public Dimension getMinimumSize() {
        return wrapped.getMinimumSize();
    }

    @Override
    public Font getFont() {
        // wrapped is null until the constructor assigns it, so earlier calls use the panel's own
        // font.
        return wrapped == null ? super.getFont() : wrapped.getFont();
    }

    @Override
	protected void applyFont(Font font) {
        super.applyFont(font);
        if (wrapped != null) {
            wrapped.setFont(font);
        }
    }

}
