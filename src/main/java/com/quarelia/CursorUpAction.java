package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The up-key action of an {@link ActionHost}: moves one item back (the down key, {@link MenuAction}, moves one on).
 */
class CursorUpAction extends AbstractAction {

    final /* package */ ActionHost target;

    /* package */ CursorUpAction(final ActionHost target, final String text) {
        super(text);
        this.target = target;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        target.moveBy(-1);
    }

}
