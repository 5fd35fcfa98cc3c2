package com.quarelia;

import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.quarelia.util.Messages;

public class OptionCheckBox extends ThemedCheckBox implements ItemListener {

    final AbstractItemListPanel owner;
    final String key;

    public OptionCheckBox(AbstractItemListPanel owner, String key, String tooltip, boolean selected) {
        super(owner.multiValued ? Messages.translate(key) : key, selected);
        this.owner = owner;
        this.key = key;
        setOpaque(false);
        setMargin(new Insets(0, 0, 0, 0));
        addItemListener(this);
        setToolTipText(tooltip);
    }

    void setSelectedSilently(boolean selected) {
        removeItemListener(this);
        setSelected(selected);
        addItemListener(this);
    }

    // item listener

    @Override
    public void itemStateChanged(ItemEvent e) {
        owner.setItemSelected(key, isSelected());
    }

}
