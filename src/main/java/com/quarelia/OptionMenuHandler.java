/*
 * Lazily builds a captioned choice panel for an option menu from the values captured at
 * construction; the panel is made only when the base handler calls createMenu.
 */
package com.quarelia;

import java.util.List;

import javax.swing.JComponent;

class OptionMenuHandler extends LazyPopupHandler {
    final Key2 model;
    final Property context;
    final DataTable2 key;
    final PanelSource options;
    final ValueField factory;
    final List items;
    final boolean readOnly;
    final String title;

    OptionMenuHandler(JComponent owner, Key2 model, Property context, DataTable2 key, PanelSource options, ValueField factory, List items, boolean readOnly, String title) {
        super(owner);
        
        this.model = model;
        this.context = context;
        this.key = key;
        this.options = options;
        this.factory = factory;
        this.items = items;
        this.readOnly = readOnly;
        this.title = title;
    }

    @Override
    protected WrapperPane createMenu() {
        // The factory's raw value is read when createMenu runs, not at construction, so the panel
        // gets the value current at that moment; the null argument is passed through as is.
        ChoiceGroupPanel menu = ChoiceGroupPanel.createPanelWithScope(this.model, this.context, this.key, this.options, this.factory.getRawValue(), this.items, null, this.readOnly);
        menu.setCaption(this.title);
        return menu;
    }

}
