/*
 * Copy of a parent action whose perform always returns true, with no other effect.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

class EnabledAction2 extends BaseAction2 {

    EnabledAction2(ActionBase parent) {
        super(parent);
    }

    @Override
    public boolean perform(ActionEvent ev) {
        return true;
    }

}
