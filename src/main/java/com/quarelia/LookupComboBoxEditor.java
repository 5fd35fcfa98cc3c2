/*
 * Combo box editor whose text field comes from LookupComboBox.createEditorField instead of
 * BasicComboBoxEditor's default field.
 */
package com.quarelia;

import javax.swing.plaf.basic.BasicComboBoxEditor;

class LookupComboBoxEditor extends BasicComboBoxEditor {
    final LookupComboBoxUI owner;

    LookupComboBoxEditor(final LookupComboBoxUI ui) {
        owner = ui;
        LookupComboBox comboBox = ui.lookupComboBox;
        this.editor = LookupComboBox.createEditorField();
    }
}
