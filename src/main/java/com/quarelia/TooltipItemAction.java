package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The action of the exclusions control's item that puts the session's exclusions in force, or undoes them. */
class TooltipItemAction implements ActionListener {

    private final ExclusionsControl control;

    TooltipItemAction(final ExclusionsControl control) {
        this.control = control;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        final ValueListener3 model = ExclusionsControl.getModel(this.control);
        model.setEnabled3(!model.isActive());
        this.control.refreshState();
    }
}
