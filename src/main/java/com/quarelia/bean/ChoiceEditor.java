/*
 * Edits an integer calendar field through a non-editable combo box. Stored values and list
 * positions are mapped through a parallel array, so entry i of optionValues is the value shown by
 * label i. setValue searches that array for a matching index, and getValue reads the value back by
 * the selected index.
 */
package com.quarelia.bean;

import java.awt.Component;

import javax.swing.JComboBox;

class ChoiceEditor extends CalendarField {

    JComboBox comboBox;

    /**
     * Must follow the order of the labels and be at least as long, since getValue indexes it by
     * the combo box's selected position.
     */
    int[] optionValues;

    final DateTimePanel owner4;

    // decodes the string constant
    static {
        String chunk = "";
        char[] array = chunk.toCharArray();
        int index = 0;
        if (array.length > 0) do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 123;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 70;
                    break;
                case 4:
                    key = 6;
                    break;
                case 5:
                    key = 31;
                    break;
                default:
                    key = 115;
                    break;
            }
            array[index] = (char)(array[index] ^ (65 ^ key));
        } while (++index < array.length);
        // Built once when the class loads, and used only to prefix the message that setValue
        // prints for an unmatched value.
        errorPrefix = new String(array).intern();
    }

    ChoiceEditor(DateTimePanel panel, int field, String key, int[] values, String[] labels, int value) {
        super(panel, field, key);
        owner4 = panel;
        optionValues = values;
        comboBox = new JComboBox(labels);
        comboBox.setEditable(false);
        // A negative initial value skips setValue, so the combo box keeps its own default
        // selection.
        if (value >= 0) {
            setValue(value);
        }
    }

    @Override
    Component getComponent() {
        return comboBox;
    }

    @Override
    void setValue(int value) {
        int[] key = FieldBinding.getKey();
        int _i = 0;
        while (_i < optionValues.length) {
            if (optionValues[_i] == value) {
                comboBox.setSelectedIndex(_i);
                return;
            }
            ++_i;
            if (key != null) {
                break;
            }
        }

        // Reached when the loop ends without a match. The selection stays unchanged and the value
        // is reported on standard error.
        System.err.println(errorPrefix + value);
    }

    @Override
    int getValue() {
        // With nothing selected, getSelectedIndex returns -1 and this throws
        // ArrayIndexOutOfBoundsException.
        return optionValues[comboBox.getSelectedIndex()];
    }

    private static final String errorPrefix;

}
