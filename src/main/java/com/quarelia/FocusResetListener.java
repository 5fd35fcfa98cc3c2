package com.quarelia;

import java.awt.Window;
import java.util.ArrayList;

import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Listens for active window changes to stop editing when the text component loses focus. */
class FocusResetListener implements ChangeListener {

    final TextEditController owner;

    FocusResetListener(TextEditController owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (!owner.textComponent.isShowing()) {
            // textComponent is no longer being displayed, so stop listening
            ActiveWindowTracker.instance.listeners.removeListener(owner.changeHandler);
            return;
        }

        Window activeWindow = ActiveWindowTracker.instance.getActiveWindow();
        if (Accessibility.isInPopup(activeWindow)) {
            return;
        }

        if (owner.interactive && owner.textComponent.isEditable()) {
            activeWindow = ActiveWindowTracker.instance.getActiveWindow();
            ArrayList<JComponent> focusableParts = new ArrayList<JComponent>(owner.getFocusableComponents());
            focusableParts.add(owner.textComponent);
            for (JComponent focusable : focusableParts) {
                if (!focusable.isShowing()) {
                    // skip non-showing parts
                    continue;
                }
                if (SwingUtilities.isDescendingFrom(focusable, activeWindow)) {
                    // a showing part is still within the active window, so keep editing
                    return;
                }
                if (DragState.isDragImage(owner.textComponent)) {
                    // it's currently being used as the drag image.
                    return;
                }
            }

            // no longer showing, or focus is no longer in the edit component
            owner.startEditing();

            // clear the keyboard focus owner
            FocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
        }
    }
}
