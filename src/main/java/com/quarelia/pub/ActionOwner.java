package com.quarelia.pub;

import java.awt.Component;

/**
 * Owns {@link OwnedAction}s and performs them when they are triggered.
 */
public interface ActionOwner {
    void perform(OwnedAction action);

    /** The component that dialogs opened by the actions are shown over. */
    Component getDialogParent();
}
