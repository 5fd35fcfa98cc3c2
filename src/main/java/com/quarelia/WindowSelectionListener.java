/*
 * Runs the action stored on the clicked StyledLabel and, if it succeeds, keeps a weak reference to
 * it on the window, then hides and disposes the window.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;

class WindowSelectionListener implements ActionListener {

    final /* package */ DialogConstants window;

    /* package */ WindowSelectionListener(final DialogConstants window) {
        super();
        this.window = window;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        // The source must be a StyledLabel whose style3 holds a BaseAction2, or the casts throw.
        final BaseAction2 action = (BaseAction2) ((StyledLabel) event.getSource()).style3;
        if (action != null && action.perform(event)) {
            window.closedActionRef = new WeakReference<BaseAction2>(action);
            window.setVisible(false);
            window.dispose();
        }
    }

}
