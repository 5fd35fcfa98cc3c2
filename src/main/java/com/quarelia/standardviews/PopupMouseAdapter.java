/*
 * On a single click that the platform flags as a popup trigger, this builds a fresh menu from the
 * text style binding's editor and shows it at the click point over the slider component.
 */
package com.quarelia.standardviews;

import com.quarelia.SafePopupMenu;
import com.quarelia.TextStyleBinding;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class PopupMouseAdapter
extends MouseAdapter {
    final TextStyleBinding menuProvider;
    final JComponent slider;
    final ItemDetailsView view;

    PopupMouseAdapter(ItemDetailsView itemDetailsView, TextStyleBinding textStyleBinding, JComponent jComponent) {
        this.view = itemDetailsView;
        this.menuProvider = textStyleBinding;
        this.slider = jComponent;
    }

    @Override
    public void mouseClicked(MouseEvent mouseEvent) {
        // A null binding turns the popup off entirely.
        if (mouseEvent.getClickCount() == 1 && mouseEvent.isPopupTrigger() && this.menuProvider != null) {
            JPopupMenu menu = new SafePopupMenu();
            this.menuProvider.createEditor().populate(menu);
            // Event coordinates are relative to the event's source component, and they are used
            // here as offsets within the slider.
            menu.show(this.slider, mouseEvent.getPoint().x, mouseEvent.getPoint().y);
        }
    }
}
