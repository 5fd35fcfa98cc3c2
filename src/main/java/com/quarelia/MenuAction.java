/*
 * Swing action with a display text that, when fired, tells its ActionHost to move by one step.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class MenuAction extends AbstractAction {

    final /* package */ ActionHost target;

    /* package */ MenuAction(final ActionHost target, final String text) {
        super(text);
        this.target = target;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        target.moveBy(1);
    }

}
