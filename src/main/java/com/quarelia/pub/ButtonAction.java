/*
 * Action whose perform result is the owning ParameterEditor's validateInput outcome; the label,
 * colour and two flags pass unchanged to BaseAction2.
 */
package com.quarelia.pub;

import com.quarelia.BaseAction2;

import java.awt.Color;
import java.awt.event.ActionEvent;

class ButtonAction extends BaseAction2 {

    final ParameterEditor owner;

    ButtonAction(ParameterEditor impl, String s, Color color, boolean b1, boolean b2) {
        super(s, color, b1, b2);
        owner = impl;
    }

    @Override
    public boolean perform(ActionEvent e) {
        return owner.validateInput();
    }
}
