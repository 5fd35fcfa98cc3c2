/*
 * Item listener that switches between two input modes when the radio button changes. While the
 * button is selected, the unit and value combo boxes are shown and the matching text fields are
 * hidden; otherwise the reverse. The status label gets one of two message texts. The change is
 * then passed to the owner's onToggle along with whether the event was a selection, the combos,
 * the source component and the data table.
 */
package com.quarelia.standardviews;

import com.quarelia.CaptionLabel;
import com.quarelia.DataTable2;
import com.quarelia.FontAwareComponent;
import com.quarelia.util.Messages;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

class ToggleItemListener implements ItemListener {

    final ColorTarget owner;
    final JComboBox unitCombo;
    final JRadioButton radioButton;
    final JTextField unitField;
    final JComboBox valueCombo;
    final JTextField valueField;
    final CaptionLabel statusLabel;
    /**
     * Not used here, only handed on to onToggle.
     */
    final boolean singleValued;
    final FontAwareComponent source;
    final DataTable2 store;
    /**
     * Two message keys: entry 0 for the selected state, entry 1 otherwise.
     */
    private static final String[] labels;

    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '8';
        // Starts at -1 because each pass first steps past a length character; the first chunk is
        // '8', that is 56 characters long.
        int offset = -1;
        // decode the packed message keys; chunks after the first are prefixed by their length
        if (packed.length() != 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 1;
                        break;
                    case 1:
                        key = 47;
                        break;
                    case 2:
                        key = 51;
                        break;
                    case 3:
                        key = 47;
                        break;
                    case 4:
                        key = 92;
                        break;
                    case 5:
                        key = 67;
                        break;
                    default:
                        key = 71;
                        break;
                }
                // The mask depends on the position modulo 7, like the other packed tables, but
                // with 15 instead of 51.
                chars[index] = (char) (chars[index] ^ (15 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        labels = decoded;
    }

    ToggleItemListener(ColorTarget owner, JComboBox unitCombo, JRadioButton radioButton, JTextField unitField, JComboBox valueCombo, JTextField valueField, CaptionLabel statusLabel, boolean singleValued, FontAwareComponent source, DataTable2 store) {
        this.owner = owner;
        this.unitCombo = unitCombo;
        this.radioButton = radioButton;
        this.unitField = unitField;
        this.valueCombo = valueCombo;
        this.valueField = valueField;
        this.statusLabel = statusLabel;
        this.singleValued = singleValued;
        this.source = source;
        this.store = store;
    }

    public void itemStateChanged(ItemEvent e) {
        // Visibility and text follow radioButton.isSelected() at the time of the event, so each
        // combo and its text field are always in opposite states.
        unitCombo.setVisible(radioButton.isSelected());
        unitField.setVisible(!radioButton.isSelected());
        valueCombo.setVisible(radioButton.isSelected());
        valueField.setVisible(!radioButton.isSelected());
        statusLabel.setText(radioButton.isSelected() ? Messages.get(labels[0]) : Messages.get(labels[1]));
        // The flag passed is true only for SELECTED events; a DESELECTED event passes false even
        // though the widgets above were set from the button's current state.
        owner.onToggle(singleValued, source, e.getStateChange() == ItemEvent.SELECTED, unitCombo, valueCombo, store);
    }

}
