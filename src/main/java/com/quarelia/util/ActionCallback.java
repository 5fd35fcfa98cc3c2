/*
 * Dialog button action that asks its ValueDialog to build its result and reports true on success;
 * a LocalizedException instead shows its message in an information dialog over that dialog and
 * reports false.
 */
package com.quarelia.util;

import com.quarelia.BaseAction2;
import com.quarelia.Dialogs;

import java.awt.Color;
import java.awt.event.ActionEvent;

class ActionCallback extends BaseAction2 {

    final ValueDialog callback;

    ActionCallback(String label, Color rgb, boolean isCloseButton, boolean isDefault, ValueDialog callback) {
        super(label, rgb, isCloseButton, isDefault);
        this.callback = callback;
    }

    @Override
    public boolean perform(ActionEvent e) {
        try {
            this.callback.buildResult();
            return true;
        } catch (LocalizedException ex) {
            Dialogs.showInformation(this.callback, ex.getMessage());
            return false;
        }
    }

}
