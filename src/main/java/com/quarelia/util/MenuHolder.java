package com.quarelia.util;

import com.quarelia.StyledButton;
import com.quarelia.pub.ActionContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * The language button of a window: it shows the current language (see {@link PopupMenuAction#buildItems()}) and opens
 * the language menu below the component that invokes it.
 */
class MenuHolder implements ActionListener {

    final JPopupMenu popup;
    final StyledButton button;
    final JComponent invoker;
    final PopupMenuAction menu;

    MenuHolder(final JPopupMenu popup, final StyledButton button, final ActionContext context, final JComponent invoker) {
        this.popup = popup;
        this.button = button;
        this.invoker = invoker;
        this.menu = new PopupMenuAction(this, context, popup, true, false);
        button.addActionListener(this);
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        this.menu.updateIfDirty();
        this.popup.show(this.invoker, 0, this.invoker.getHeight());
    }
}
