/*
 * Swing action that hands its stored ActionContext to the owning ElementType2, but only when the
 * owner's canApply check allows it.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.quarelia.pub.ActionContext;

class ApplyContextAction extends BaseAction {
    final ActionContext item;
    final ElementType2 owner;

    ApplyContextAction(final ElementType2 owner, final String name, final Icon icon, final ActionContext item) {
        super(name, icon);
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void actionPerformed(final ActionEvent ae) {
        // When canApply is false the action returns at once, so the owner never receives the
        // context.
        if (!owner.canApply()) {
            return;
        }
        owner.apply(item);
    }
}
