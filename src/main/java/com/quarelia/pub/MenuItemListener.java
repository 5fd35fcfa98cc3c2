package com.quarelia.pub;

import com.quarelia.MenuSelectionHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class MenuItemListener implements ActionListener {
    final MenuSelectionHandler handler;
    final MenuHost owner;
    /** The file menu whose print item this listens to, or null. */
    final FileMenu fileMenu;
    /** The view panel whose reset-title item this listens to, or null. */
    final ViewPanelController controller;

    MenuItemListener(MenuHost owner, MenuSelectionHandler handler) {
        this.owner = owner;
        this.handler = handler;
        this.fileMenu = null;
        this.controller = null;
    }

    /** Runs the file menu's print action from its print item. */
    MenuItemListener(FileMenu fileMenu) {
        this.owner = null;
        this.handler = null;
        this.fileMenu = fileMenu;
        this.controller = null;
    }

    /** Sets the view's title back to its default (the item shows only while the title is not the default). */
    MenuItemListener(ViewPanelController controller) {
        this.owner = null;
        this.handler = null;
        this.fileMenu = null;
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        if (fileMenu != null) {
            fileMenu.printAction.actionPerformed(evt);
            return;
        }
        if (controller != null) {
            controller.setValue(null);
            return;
        }
        JMenuItem item = ((JMenuItem) evt.getSource());
        handler.onSelect(owner.getContext(), item.getText());
    }
}
