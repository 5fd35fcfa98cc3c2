package com.quarelia;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import com.quarelia.util.Palette;
import com.quarelia.util.ValueUtils;

/**
 * The value tab of a {@link FieldEditorPanel}: the field's default value, or the parameter that gives it
 * ({@link FieldSpec#defaultValue}, {@link FieldSpec#defaultValue_parameterName}). It stands beside ValueEditorPanel
 * (a parameter's value editor, which can't serve here) as {@link FormulaPanel} stands for the source tab, with the
 * same steps.
 */
class DefaultValuePanel extends EditorPanel {
    private final FieldEditorPanel owner;
    private JTextField valueField;
    private JTextField parameterField;

    DefaultValuePanel(final FieldEditorPanel fieldEditorPanel) {
        super(fieldEditorPanel);
        this.owner = fieldEditorPanel;
    }

    @Override
    protected void buildUi() throws UiException {
        this.valueField = new JTextField();
        this.valueField.getDocument().addDocumentListener(this);
        this.addRow("", this.valueField);
        this.parameterField = new JTextField();
        this.parameterField.getDocument().addDocumentListener(this);
        this.addRow("", this.parameterField);
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        commitChanges();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        commitChanges();
    }

    protected void loadFrom(final FieldSpec spec) {
        this.valueField.setText(spec.defaultValue);
        this.parameterField.setText(spec.defaultValue_parameterName);
    }

    /** The formula can be edited while no parameter gives the field its value. */
    protected boolean isFormulaEnabled() {
        return textOf(this.parameterField) == null;
    }

    protected void setEditEnabled(final boolean enabled) {
        ComponentUtils.setReadOnly((Component) this, !enabled);
    }

    protected void updateBackgrounds(final FieldSpec spec, final FieldSpec original) {
        this.valueField.setBackground(ValueUtils.equalObjects(spec.defaultValue, original.defaultValue) ? Color.WHITE : Palette.modifiedColor);
        this.parameterField.setBackground(ValueUtils.equalObjects(spec.defaultValue_parameterName, original.defaultValue_parameterName) ? Color.WHITE : Palette.modifiedColor);
    }

    protected void saveTo(final FieldSpec spec, final boolean required) {
        spec.defaultValue = textOf(this.valueField);
        spec.defaultValue_parameterName = textOf(this.parameterField);
    }

    private static String textOf(final JTextField field) {
        final String text = field.getText();
        return text == null || text.length() == 0 ? null : text;
    }
}
