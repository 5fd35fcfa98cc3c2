/*
 * Edits a multi-choice field through a header selector of choice type and a searchable picker
 * holding the choice list and its defaults. loadSpecific() copies the field into these widgets and
 * saveSpecific() validates them and writes them back. updateDefaults() switches the picker between
 * single and multiple default selection, depending on whether the selected type equals the
 * choice-type label. The static block fills the key table that buildUi() and saveSpecific() use
 * for layout constraints and messages.
 */
package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import com.quarelia.bean.Bean;
import com.quarelia.util.InvalidValueException;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.ValidationException;
import com.quarelia.util.ValueUtils;

public class MultiChoiceEditor extends MetaConfigPanel<MultiChoiceTypeDescriptor, MultiChoiceField, MultiChoiceEditor, String[], ChoiceEditor> {

    private BaseSelector choiceBox;
    private SearchablePickerPanel choiceList;

    private static final String[] strings;

    // Decodes the packed keys: two parts, each a run of length-prefixed, XOR-masked segments.
    static {
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int segmentLength = 34;
        int key = 123;
        int offset = -1;
        boolean lastPart = false;
        if (packedLength > 0) while (true) {
            offset++;
            // After each segment, the next character's code gives the following segment's length.
            decoded[count++] = decode(packed.substring(offset, offset + segmentLength), key);
            offset += segmentLength;
            if (offset < packedLength) {
                segmentLength = packed.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            segmentLength = 6;
            key = 19;
            offset = -1;
            lastPart = true;
        }
        strings = decoded;
    }

    private static String decode(String segment, int key) {
        // Characters are XORed with key ^ mask, where the mask cycles over seven constants by
        // position; the result is interned.
        char[] chars = segment.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 17;
                    break;
                case 1:
                    mask = 61;
                    break;
                case 2:
                    mask = 123;
                    break;
                case 3:
                    mask = 37;
                    break;
                case 4:
                    mask = 46;
                    break;
                case 5:
                    mask = 72;
                    break;
                default:
                    mask = 79;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public MultiChoiceEditor(final DataSetOwner owner, final MultiChoiceField field) {
        super(owner, field);
    }

    @Override
    public MultiChoiceTypeDescriptor createDefinition() {
        // Returns the shared singleton descriptor instead of a new instance.
        return MultiChoiceTypeDescriptor.INSTANCE;
    }

    @Override
    protected void buildUi() throws PanelInitException {
        boolean test = MultiChoiceTypeDescriptor.isInitialized();

        this.setLayout(new BorderLayout());
        EditorPanel headerContainer = new EditorPanel(this);
        headerContainer.setParentForm(this);
        // A bottom-only light-gray line divides the header from the picker below it.
        headerContainer.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
        this.layoutComponents(headerContainer);
        String[] strings = MultiChoiceEditor.strings;

        this.add(headerContainer, strings[2]);
        this.choiceBox = new FormSelector(this);
        // The selector offers two options, the choice-type label and the choices label;
        // updateDefaults() compares against the first.
        SelectorUtil.populate(this.choiceBox, new SortableName[]{MultiChoiceField.choiceTypeLabel, MultiChoiceField.choicesLabel}, false);
        boolean helpLink = test;
        CheckBoxWidget choiceBoxWidget = createWidget(this.choiceBox);
        headerContainer.addRow(Messages.getMessage(strings[4]) + "", choiceBoxWidget);
        headerContainer.finishLayout();
        JPanel previewPanel = new JPanel(new BorderLayout());
        previewPanel.setOpaque(false);
        // The picker sits inside a 5-pixel margin framed by a light-gray line.
        previewPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5), BorderFactory.createLineBorder(Color.LIGHT_GRAY)));
        this.choiceList = new SearchablePickerPanel(this);
        this.choiceList.setOwner((Component) this);
        previewPanel.add(this.choiceList, strings[1]);
        this.add(previewPanel, strings[5]);
        boolean enabled = helpLink;
        if (!enabled) {
            Bean.setArgs(new String[2]);
        }
    }

    @Override
    protected void loadSpecific(MultiChoiceField field) {
        String[] strings;
        // The type is applied and updateDefaults() run before any defaults are selected, so the
        // picker already uses the matching single or multiple mode; null field values leave the
        // widgets unchanged.
        if (field.choiceTypeInternal != null) {
            this.choiceBox.setSelectedValue((Object) field.choiceTypeInternal);
            this.updateDefaults();
        }

        if (field.choices != null) {
            // Items are set before the defaults, so the selected values refer to entries already
            // present in the list.
            this.choiceList.setItems(Arrays.asList(field.choices));
        }

        if (field.defaultChoices != null) {
            strings = field.defaultChoices;
            this.choiceList.setSelectedValues(Arrays.asList(strings));
        }

    }

    /** Tells the listeners of the panel that its value changed (a new choice type in the selector). */
    void notifyChanged() {
        fireChanged();
    }

    final void updateDefaults() {
        boolean notInitialized = MultiChoiceTypeDescriptor.isNotInitialized();
        // Selecting the choice-type label allows a single default; any other selection, including
        // null, allows multiple defaults.
        if (ValueUtils.equalObjects((String) this.choiceBox.getSelectedValue(), MultiChoiceField.choiceTypeLabel.getText())) {
            this.choiceList.setSelection(SelectionMode2.SINGLE_DEFAULT);
            if (!notInitialized) {
                return;
            }
        }

        this.choiceList.setSelection(SelectionMode2.MULTIPLE_DEFAULTS);
    }

    @Override
    protected void saveSpecific(MultiChoiceField field) throws ValidationException {
        boolean notInitialized = MultiChoiceTypeDescriptor.isNotInitialized();
        // The type is written before validation, so it is already stored on the field when one of
        // the exceptions below is thrown.
        field.choiceTypeInternal = (String) this.choiceBox.getSelectedValue();
        boolean savedFlag = notInitialized;
        List<String> chosenChoices = this.choiceList.getItems();
        // An empty choice list is rejected before anything else is checked.
        if (chosenChoices.size() == 0) {
            throw new InvalidValueException(strings[6]);
        } else {
            field.choices = chosenChoices.toArray(new String[0]);
            List rhs = this.choiceList.getSelectedValues();
            // With defaults selected, they are copied into a new array; with none, the error
            // depends on the type, for example the choice-type label gives the message keyed by
            // strings[3] and any other type the one keyed by strings[0].
            if (rhs != null && rhs.size() != 0) {
                field.defaultChoices = (String[]) rhs.toArray(new String[0]);
                if (Bean.getRegistryInstance() != null) {
                    return;
                }
            } else if (ValueUtils.equalObjects(field.choiceTypeInternal, MultiChoiceField.choiceTypeLabel.getText())) {
                throw new InvalidValueException(strings[3]);
            } else {
                throw new InvalidValueException(strings[0]);
            }

            MultiChoiceTypeDescriptor.setInitialized(!savedFlag);
        }
    }

}
