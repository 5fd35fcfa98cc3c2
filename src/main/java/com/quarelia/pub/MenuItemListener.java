package com.quarelia.pub;

import com.quarelia.MenuSelectionHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class MenuItemListener implements ActionListener {
    final MenuSelectionHandler handler;
    final MenuHost owner;

    MenuItemListener(MenuHost owner, MenuSelectionHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        JMenuItem item = ((JMenuItem) evt.getSource());
        handler.onSelect(owner.getContext(), item.getText());
    }
}
