package com.quarelia;

import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Collections;

class FieldMappingPanel2 extends EditorPanel {

    private static final String[] labels;

    /** The panel that settles this row's name and input conflicts (ModelItem, ValidatingHandler): its parent unless set. */
    FieldMappingPanel parent;
    private final DataTable fieldSource;
    private final FieldMapping initialConfig;

    private BaseItem inputField;
    private CheckBoxWidget clearButton;
    private BaseNameFilter outputField;
    private BaseValueItem outputTypeBox;
    private CheckBoxWidget updateButton;
    private StyledButton resetButton;
    private StyledButton applyButton;

    static final SpecialValue emptyValue;

    FieldMappingPanel2(final FieldMappingPanel parent, final DataTable fieldSource, final FieldMapping initialConfig) {
        super(parent);

        this.parent = parent;
        this.fieldSource = fieldSource;
        this.initialConfig = initialConfig;
    }

    @Override
    protected void buildUi() throws PanelBuildException {
        this.outputField = new ValidatingHandler(this);
        this.outputField.setValidator(validator);
        this.add(this.outputField, FieldMappingPanel2.labels[2]);
        this.outputTypeBox = new ChartLayout2(this);
        SelectorUtil.populate(this.outputTypeBox, OutputType2.values(), false);
        this.updateButton = this.createIndicator(this.outputTypeBox);
        this.add(this.updateButton, FieldMappingPanel2.labels[5]);
        this.add(this.createLabel(Messages.get(FieldMappingPanel2.labels[4]) + ""), FieldMappingPanel2.labels[6]);
        this.inputField = new ModelItem(this, this.fieldSource, Collections.singletonList(FieldMappingPanel2.emptyValue));
        this.clearButton = this.createIndicator(this.inputField);
        this.clearButton.setBackground(Color.RED);
        this.add(this.clearButton);
        this.resetButton = this.createButton(Messages.get(FieldMappingPanel2.labels[1]));
        this.resetButton.addActionListener(this);
        this.add(this.resetButton, FieldMappingPanel2.labels[6]);
        this.applyButton = this.createToolButton(Messages.get(FieldMappingPanel2.labels[0]), FieldMappingPanel2.labels[3]);
        this.applyButton.addActionListener(this);
        this.add(this.applyButton, FieldMappingPanel2.labels[6]);
        this.applyConfig(this.initialConfig);
    }

    private void applyConfig(final FieldMapping config) {
        final int hack = FieldMappingPanel.getMode();
        if (config.inputFieldName == null) {
            this.clearInput();
            if (hack == 0) {
                SelectorUtil.select(this.inputField, config.inputFieldName, false);
            }
        }
        else {
            SelectorUtil.select(this.inputField, config.inputFieldName, false);
        }
        this.outputField.setPath(config.outputFieldName);
        if (config.outputColPrefType != null) {
            SelectorUtil.select(this.outputTypeBox, OutputType2.forClass(config.outputColPrefType), false);
        }
        this.refresh();
    }

    @Override
    protected void updateState() {
        super.updateState();
        final String inputFieldName = this.getInputFieldName();
        boolean a = false;
        if (inputFieldName != null) {
            a = (this.fieldSource.getField(inputFieldName).getType() != this.getOutputType());
        }
        this.updateButton.setShown(a);
        this.clearButton.setShown(inputFieldName == null);
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        final int hack2 = FieldMappingPanel.getModeOffset();
        if (e.getSource() == this.resetButton) {
            this.outputField.reset();
            if (hack2 == 0) {
                return;
            }
        }
        if (e.getSource() == this.applyButton) {
            this.parent.insertRow(this);
        }
    }

    /** Applies the row's mapping to its panel, as the apply button does (FinishingTask, once a field is chosen). */
    void commitFields() {
        this.parent.insertRow(this);
    }

    /** Sets the panel that settles this row's name and input conflicts. */
    void setConflictHandler(final FieldMappingPanel handler) {
        this.parent = handler;
    }

    /** The input field changed (ModelItem): the indicators follow the new input. */
    void rebuild() {
        this.updateState();
    }

    String getInputFieldName() {
        return (this.inputField.getSelected() == FieldMappingPanel2.emptyValue) ? null : (String) this.inputField.getSelected();
    }

    void clearInput() {
        SelectorUtil.select(this.inputField, FieldMappingPanel2.emptyValue, false);
        this.refresh();
    }

    String getOutputFieldName() {
        return this.outputField.getComponent().getText();
    }

    Class getOutputType() {
        final OutputType2 t = (OutputType2) this.outputTypeBox.getSelected();
        return (t == null) ? null : t.getTypeClass();
    }

    FieldMapping getConfig() throws ValidationException {
        return new FieldMapping(this.getInputFieldName(), this.getOutputFieldName(), this.getOutputType());
    }

    static {
        final String[] decoded = new String[7];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int segmentLength = '\u0006';
        int position = -1;
        int key = 97;
        boolean lastBlock = false;
        // Two blocks of length-prefixed segments, each char XOR-masked with the block key and a 7-step pattern
        if (data.length() != 0) while (true) {
            position++;
            final char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 21;
                        break;
                    case 1:
                        mask = 81;
                        break;
                    case 2:
                        mask = 62;
                        break;
                    case 3:
                        mask = 114;
                        break;
                    case 4:
                        mask = 125;
                        break;
                    case 5:
                        mask = 75;
                        break;
                    default:
                        mask = 112;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            segmentLength = '\u0003';
            position = -1;
            key = 107;
            lastBlock = true;
        }
        labels = decoded;
        emptyValue = new SpecialValue(ChangeType.MissingValue.getLabel(), 2, null);
    }
}
