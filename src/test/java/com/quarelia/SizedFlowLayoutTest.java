/*
 * Checks the preferred size of a field that lays out its children in rows wrapping at a maximum
 * width.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class SizedFlowLayoutTest {

    private static SliderField field(final int... widths) {
        final SliderField field = new SliderField(0, 5, 3);
        for (final int width : widths) {
            final JLabel label = new JLabel();
            label.setPreferredSize(new Dimension(width, 20));
            field.add(label);
        }
        return field;
    }

    @Test
    void wrapsTheRowsAtTheFieldsMaximumWidth() {
        final SliderField field = field(40, 40, 40);
        assertEquals(new Dimension(140, 26), field.getPreferredSize());

        field.setMaxWidth(100);
        // Two labels fit within 100 and the third wraps to a second row, so the height nearly
        // doubles.
        assertEquals(new Dimension(95, 49), field.getPreferredSize());
    }

    @Test
    void leavesHiddenComponentsOutOfTheRows() {
        final SliderField field = field(40, 40, 40);
        field.setMaxWidth(100);
        field.getComponent(1).setVisible(false);
        // Hiding the middle label lets the other two share one row, giving back the single-row
        // height.
        assertEquals(new Dimension(95, 26), field.getPreferredSize());
    }
}
