package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener {

    final MenuComponent menu;

    ApplyActionListener(MenuComponent menu) {
        this.menu = menu;
    }

    @Override public void actionPerformed(ActionEvent e) {
        if (menu.getSettings() == null) {
            return;
        }
        menu.apply(menu.getSettings());
    }

}
