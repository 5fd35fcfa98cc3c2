package com.quarelia.pub;

import com.quarelia.util.SortableName;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OptionChangeListener implements ItemListener {

    OptionChangeListener(MinorWindowPopupMenu taskstate, OptionStore optionstore, OptionKey optionkey, SortableName sortablename) {
        owner = taskstate;
        store = optionstore;
        key = optionkey;
        option = sortablename;
    }

    @Override
    public void itemStateChanged(ItemEvent itemevent) {
        if (itemevent.getStateChange() != 1) //Selected
            return;
        OptionState optionstate = store.findOption(key);
        if (optionstate == null)
            optionstate = new OptionState();
        optionstate.showOption = option.getText();
        store.putOption(key, optionstate, owner.window.mode, owner.window.getSettings());
    }

    final OptionStore store;
    final OptionKey key;
    final SortableName option;
    final MinorWindowPopupMenu owner;
}
