package com.quarelia;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public class DropdownMenu extends WheelBlockingButton {

    public DropdownMenu(String label, WrapperPane settings) {
        super(label);
        this.settings = settings;
    }
    public final WrapperPane settings;

    /** The components that show something that depends on the dropdown's value: refreshed when it changes. */
    public final List<JComponent> dependents = new ArrayList<JComponent>();

    /** Lays out and repaints the dependent components, after the dropdown's value has changed. */
    public void refreshDependents() {
        for (JComponent dependent : dependents) {
            dependent.revalidate();
            dependent.repaint();
        }
    }

    @Override
    public void setPopupMenuVisible(boolean b) {
        if (b) {
            if (settings.needsRefresh) {
                settings.clearPopupMenu();
            }
            
            settings.attachPopup(this.getPopupMenu(), this);
            settings.detachPopup(this.getPopupMenu(), this);
        }
        
        // Show or hide the menu
        super.setPopupMenuVisible(b);
        
        if (b) {
            settings.refreshAll();
        }
    }

    /**
     * Shows whether the dropdown's choices are in use: 1 where they break the data down (bold, as the menu of a
     * chosen source is shown), 0 where they don't.
     */
    public void setSelection(int selection) {
        setFont(FontManager.deriveStyle(selection != 0 ? Font.BOLD : Font.PLAIN));
    }

    public void clearState() {
    }
    
}
