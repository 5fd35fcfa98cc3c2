/*
 * Wraps another action so that it performs only while the owner NameEntryPanel's valid field is
 * true; otherwise perform returns false without delegating.
 */
package com.quarelia.pub;

import com.quarelia.BaseAction2;

import java.awt.event.ActionEvent;

class EnabledAction extends BaseAction2 {

    final NameEntryPanel owner;

    EnabledAction(NameEntryPanel impl, BaseAction2 mt) {
        super(mt);
        this.owner = impl;
    }

    @Override
    public boolean perform(ActionEvent e) {
        return owner.valid && super.perform(e);
    }
}
