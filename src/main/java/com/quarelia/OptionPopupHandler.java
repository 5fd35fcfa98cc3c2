package com.quarelia;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Shows the choices of an {@link OptionPanel} in a popup of its label, built on first use.
 */
class OptionPopupHandler extends LazyPopupHandler {

    final OptionPanel owner;
    private final Component component;
    private final Key2 key;
    private final DataTable2 properties;

    OptionPopupHandler(OptionPanel owner, JComponent label, Component component, Key2 key, DataTable2 properties) {
        super(label);
        this.owner = owner;
        this.component = component;
        this.key = key;
        this.properties = properties;
    }

    @Override
    protected WrapperPane createMenu() {
        return owner.buildMenu(component, key, properties);
    }
}
