package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckBoxToggleListener implements ActionListener {

    final SettingsSink owner;
    final ButtonBase checkBox;

    CheckBoxToggleListener(SettingsSink owner, ButtonBase checkBox) {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.setSelected(!checkBox.isSelected());
    }
}
