package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class ToggleListener implements ActionListener {

    final NodeTarget target;
    final ViewTarget setting;
    final JCheckBoxMenuItem checkBox;
    final ActionTarget2 host;

    ToggleListener(
        ActionTarget2 host,
        NodeTarget target,
        ViewTarget setting,
        JCheckBoxMenuItem checkBox) {
        super();
        this.host = host;
        this.target = target;
        this.setting = setting;
        this.checkBox = checkBox;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ToggleActions.applyQuery(this.target, this.setting, this.checkBox.isSelected());
    }
}
