/*
 * Item listener that, when an item becomes selected, stores the option's text under key in the
 * option store, together with the owner window's session model and layout info.
 */
package com.quarelia.pub;

import com.quarelia.util.SortableName;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OptionChangeListener implements ItemListener {

    OptionChangeListener(MinorWindowPopupMenu taskstate, ShowOptions optionstore, Keyed optionkey, SortableName sortablename) {
        owner = taskstate;
        store = optionstore;
        key = optionkey;
        option = sortablename;
    }

    @Override
    public void itemStateChanged(ItemEvent itemevent) {
        if (itemevent.getStateChange() != 1) //Selected
            return;
        ShowOption optionstate = store.findOption(key);
        // A missing entry gets a fresh ShowOption, so putOption always receives a non-null value.
        if (optionstate == null)
            optionstate = new ShowOption();
        optionstate.showOption = option.getText();
        store.putOption(key, optionstate, owner.window.getSession().getModel(), owner.window.getSession().getLayoutInfo());
    }

    final ShowOptions store;
    final Keyed key;
    final SortableName option;
    final MinorWindowPopupMenu owner;
}
