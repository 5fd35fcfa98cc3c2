/*
 * Copy of a parent action whose perform succeeds only when the import options hold a non-null
 * value.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

class HolderAction extends ActionBase {

    final ImportOptions holder;

    HolderAction(ImportOptions holder, ActionBase parent) {
        super(parent);
        this.holder = holder;
    }

    @Override
    public boolean perform(ActionEvent ev) {
        return holder.value != null;
    }

}
