/*
 * Routes action keys, confirm and cancel availability, name changes and validation to the panel it
 * was built with, and narrows its own preferred size.
 */
package com.quarelia;

import com.quarelia.util.ValidationException;

import java.awt.Dimension;

/**
 * Delegates its implementation to the parent {@code ButtonBarPanel}.
 */
class DelegatingPanel extends BaseNameFilter {
    final ButtonBarPanel owner;

    DelegatingPanel(ButtonBarPanel owner) {
        this.owner = owner;
    }

    @Override
    protected void performAction(int key) {
        owner.notifyOwner();
    }

    @Override
    public boolean canConfirm() {
        return owner.isReady();
    }

    @Override
    public boolean canCancel() {
        return owner.isCancellable();
    }

    @Override
    protected void nameChanged(String old, String value, String prefix) {
        owner.onChoice(old, value, prefix);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // Caps only the width at 100 and keeps the computed height: a computed width of 140
        // becomes 100, while 80 stays 80.
        d.width = Math.min(100, d.width);
        return d;
    }

    @Override
    protected void validateName(String name) throws ValidationException {
        // The owner's selection check runs only after the base validation has passed.
        super.validateName(name);
        owner.checkSelection(name);
    }

}
