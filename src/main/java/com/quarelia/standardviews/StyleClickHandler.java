package com.quarelia.standardviews;

import com.quarelia.SafePopupMenu;
import com.quarelia.TextStyleBinding;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Shows the menu that edits a text style (its font, colour and placing) where the user asks for the popup menu on
 * a text of a details view that is shown in that style, as {@link PopupMouseListener} does on the card's caption.
 */
class StyleClickHandler extends MouseAdapter {

    final Component owner;
    final TextStyleBinding style;
    final JComponent target;

    StyleClickHandler(final Component owner, final TextStyleBinding style, final JComponent target) {
        this.owner = owner;
        this.style = style;
        this.target = target;
    }

    @Override
    public void mousePressed(final MouseEvent e) {
        showMenu(e);
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
        showMenu(e);
    }

    private void showMenu(final MouseEvent e) {
        if (!e.isPopupTrigger() || style == null) {
            return;
        }
        final JPopupMenu menu = new SafePopupMenu();
        style.createEditor().buildMenu(menu);
        menu.show(target, e.getX(), e.getY());
    }
}
