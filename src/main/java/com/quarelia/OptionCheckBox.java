/*
 * A check box that writes its selected state either to a boolean property of a view's state or to
 * an owning item list panel, depending on which constructor made it. Both constructors register
 * the box as its own item listener, so every change of selection is passed on by itemStateChanged.
 */
package com.quarelia;

import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.quarelia.util.Messages;

public class OptionCheckBox extends ThemedCheckBox implements ItemListener {

    final AbstractItemListPanel owner;
    final String key;

    /** The option the box sets for a view's state in its table, where it is a box of a view's options popup. */
    Property<Boolean> option;

    /** The view whose option the box sets. */
    com.quarelia.standardviews.ActionTarget host;

    public OptionCheckBox(AbstractItemListPanel owner, String key, String tooltip, boolean selected) {
        // For a multi-valued owner the key is translated for the label; otherwise the key itself
        // is shown.
        super(owner.multiValued ? Messages.translate(key) : key, selected);
        this.owner = owner;
        this.key = key;
        setOpaque(false);
        setMargin(new Insets(0, 0, 0, 0));
        addItemListener(this);
        setToolTipText(tooltip);
    }

    public OptionCheckBox(Property<Boolean> option, com.quarelia.standardviews.ActionTarget host, boolean selected, String text) {
        super(text, selected);
        this.owner = null;
        this.key = option.getKey();
        this.option = option;
        this.host = host;
        setOpaque(false);
        setMargin(new Insets(0, 0, 0, 0));
        addItemListener(this);
    }

    /**
     * Detaching the listener around setSelected keeps a change made by code from being written
     * back to the option or the owner.
     */
    void setSelectedSilently(boolean selected) {
        removeItemListener(this);
        setSelected(selected);
        addItemListener(this);
    }

    // item listener

    @Override
    public void itemStateChanged(ItemEvent e) {
        // The option path comes first and returns because owner is null for boxes built with an
        // option.
        if (option != null) {
            option.put(host.getTable(), host.getViewState(), Boolean.valueOf(isSelected()));
            return;
        }
        owner.setItemSelected(key, isSelected());
    }

}
