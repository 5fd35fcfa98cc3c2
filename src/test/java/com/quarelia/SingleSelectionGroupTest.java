/*
 * Checks that selecting a button through the group clears the other buttons, and that selecting
 * null leaves none selected.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;

class SingleSelectionGroupTest {

    @Test
    void selectsTheGivenButtonAndDeselectsTheOthers() {
        final SingleSelectionGroup group = new SingleSelectionGroup();
        final JRadioButton a = new JRadioButton();
        final JRadioButton b = new JRadioButton();
        final JRadioButton c = new JRadioButton();
        group.add(a);
        group.add(b);
        group.add(c);
        a.setSelected(true);
        // a was selected directly on the button; passing c to the group must clear a.
        group.setSelectedButton(c);
        assertTrue(c.isSelected());
        assertFalse(a.isSelected());
        group.setSelectedButton(null);
        assertFalse(c.isSelected());
    }
}
