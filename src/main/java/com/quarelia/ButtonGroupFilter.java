/*
 * A column visitor that fills the panel's scroll pane with one row for each visible inner class
 * and one for each field that has a descriptor. The check boxes of inner-class rows join the
 * button group, so at most one of them is selected at a time.
 */
package com.quarelia;

import javax.swing.ButtonGroup;

class ButtonGroupFilter extends ColumnFilter {
    final ThemedPanel panel;
    final ButtonGroup group;

    ButtonGroupFilter(ThemedPanel p, ButtonGroup bg) {
        this.panel = p;
        this.group = bg;
    }

    @Override
    public boolean visitInnerClass(ClassNode cls) {
        if (!cls.isVisible) {
            return true;
        }
        FontAwareLabel item = new FontAwareLabel(this.panel.model, cls, this.panel, cls.name);
        this.panel.scrollPane.addRow(item);
        this.group.add(item.checkBox);
        return true;
    }

    @Override
    public boolean visitField(ClassNode field) {
        if (field.descriptor == null) {
            return true;
        }
        this.panel.scrollPane.addRow(new ItemRow(this.panel.model, field, this.panel));
        return true;
    }
}
