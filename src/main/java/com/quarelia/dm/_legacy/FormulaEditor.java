package com.quarelia.dm._legacy;

import com.quarelia.AbstractMappingPanel;
import com.quarelia.BaseSelector;
import com.quarelia.BorderedPanel3;
import com.quarelia.CheckableOptionGroup;
import com.quarelia.ComponentHelper;
import com.quarelia.ConfigurationException;
import com.quarelia.DelayedUpdateValidatedTextField;
import com.quarelia.LoadableSpec;
import com.quarelia.SortedValueSource;
import com.quarelia.StatusException;
import com.quarelia.TextLabelDisplay;
import com.quarelia.UiScale;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

@SuppressWarnings("serial")
public class FormulaEditor extends AbstractMappingPanel<BloombergFormulaType, BloombergFormulaAction, FormulaEditor, BloombergFormulaSource> {

    private BaseSelector modeCombo;
    private BorderedPanel3 formulaField;
    private CheckableOptionGroup<String> bloombergFieldList;
    private com.quarelia.StyledButton browseButton;
    private DelayedUpdateValidatedTextField timeoutField;
    private final boolean allowEditing;

    public FormulaEditor(com.quarelia.Callback4 owner, com.quarelia.pub.EditorFactory editor, List<LoadableSpec> sibilings, SortedValueSource data, boolean isReadOnly, boolean allowEditing) {
        super(owner, editor, sibilings, data, isReadOnly);
        this.allowEditing = allowEditing;
    }

    @Override
    public BloombergFormulaType getDefinition() {
        return BloombergFormulaType.BLOOMBERG_FORMULA;
    }

    @Override
    public int getColumnWidth(int i) {
        int w = super.getColumnWidth(i);
        if (i == 2) {
            w = Math.min(w, UiScale.scaleDimension(250));
        }
        return w;
    }

    @Override
    protected void initSubclassComponents() throws ConfigurationException, StatusException {
        this.modeCombo = new ModeSelector(this);
        this.formulaField = new BorderedPanel3(this, 25);
        this.bloombergFieldList = new RefreshTask5(this, false);
        this.browseButton = createButton(com.quarelia.util.Messages.translate(labels3[8]) + labels3[6]);
        this.timeoutField = new DelayedUpdateValidatedTextField(this, com.quarelia.util.LocaleNumberFormats.getDefault().integer, labels3[0]);

        if (!allowEditing) {
            throw new ConfigurationException(new com.quarelia.util.FlagState(labels3[5]));
        }

        com.quarelia.SelectorUtil.populate(modeCombo, LocaleTextConverter.values(), true);
        addRow(com.quarelia.util.Messages.translate(labels3[7]) + "", createSelectorView(modeCombo));
        formulaField.setFontSize(textSize);
        addRow("", formulaField);
        bloombergFieldList.setItems(FilterNames.loadFilterNames().toArray(new String[0]));
        TextLabelDisplay allFieldsCheckbox = bloombergFieldList.getAllCheckBox();
        allFieldsCheckbox.setFontSize(textSize);
        addRow(com.quarelia.util.Messages.translate(labels3[1]) + "", allFieldsCheckbox);
        browseButton.addActionListener(this);
        createPanel("").add(browseButton);
        timeoutField.setColumns(4);
        addRow(com.quarelia.util.Messages.translate(labels3[4]) + "", timeoutField);

        setTitle(com.quarelia.util.Messages.translate(labels3[2]));

        if (com.quarelia.bean.Bean.getRegistryInstance() == null) ValueListEditor.setFlags(new int[2]);
    }

    @Override
    protected void setValue(BloombergFormulaAction action) {
        super.setValue(action);
        if (action.action.formula != null) {
            LocaleTextConverter mode = LocaleTextConverter.parse(action.action.formula);
            modeCombo.select(mode);
            formulaField.setText(action.action.formula);
        }
        if (action.action.bloombergFields != null) {
            bloombergFieldList.onUpdate(Arrays.asList(action.action.bloombergFields), true);
        }
        timeoutField.setText(String.valueOf(action.action.timeoutSeconds));
        updateFormulaField();
    }

    final void updateFormulaField() {
        boolean b = ValueListEditor.getFlags() != null;
        setChangeEventsEnabled(false);
        try {
            LocaleTextConverter mode = (LocaleTextConverter) modeCombo.getSelectedValue();
            if (mode == LocaleTextConverter.CUSTOM) {
                formulaField.setEnabled(true);
                if (b) return;
            }
            formulaField.setText(LocaleTextConverter.format(mode.text, com.quarelia.util.Locales.current()));
            formulaField.setEnabled(false);

        } finally {
            setChangeEventsEnabled(true);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean b = ValueListEditor.getFlags() != null;
        if (e.getSource() == browseButton) {
            Set<String> fields = ValueListEditor.editValues(this.getOwnerComponent());
            if (fields != null) {
                bloombergFieldList.onUpdate(new java.util.ArrayList<String>(fields), true);
                refresh();
            }
            if (b) return;
        }
        super.actionPerformed(e);

    }

    @Override
    protected BloombergFormulaAction createEmptyAction() {
        boolean b = ValueListEditor.getFlags() != null;
        BloombergFormulaAction action = new BloombergFormulaAction();
        LocaleTextConverter mode = (LocaleTextConverter) modeCombo.getSelectedValue();
        if (mode == LocaleTextConverter.CUSTOM) {
            action.action.formula = formulaField.getText().trim();
            if (!b) {
                action.action.formula = mode.text;
            }
        } else {
            action.action.formula = mode.text;
        }
        List<String> fields = bloombergFieldList.getSelectedItems();
        if (fields != null) {
            action.action.bloombergFields = fields.toArray(new String[0]);
        }
        try {
            action.action.timeoutSeconds = Integer.parseInt(timeoutField.getText());
        } catch (NumberFormatException e) {
            throw new com.quarelia.util.CodedException(labels3[3]);
        }
        return action;
    }

    private static final String[] labels3;

    // Decodes the obfuscated string table: length-prefixed chunks, each XOR-masked
    static {
        String[] backing = new String[9];
        int segment3 = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = '\n';
        int position = -1;
        int key = 64;
        boolean secondPart = false;
        if (packed.length() > 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 11;
                        break;
                    case 1:
                        mask = 69;
                        break;
                    case 2:
                        mask = 7;
                        break;
                    case 3:
                        mask = 125;
                        break;
                    case 4:
                        mask = 66;
                        break;
                    case 5:
                        mask = 38;
                        break;
                    default:
                        mask = 94;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            backing[segment3++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0007';
            position = -1;
            key = 2;
            secondPart = true;
        }
        labels3 = backing;
    }
}
