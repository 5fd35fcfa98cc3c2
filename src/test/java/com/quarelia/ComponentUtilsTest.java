/*
 * Checks that two wheel listeners added through ComponentUtils each hear a dispatched wheel event
 * exactly once, in the order they were added.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class ComponentUtilsTest {

    @Test
    void deliversEachWheelEventOnceToEachOfTwoListeners() {
        final JPanel panel = new JPanel();
        final List<String> heard = new ArrayList<>();
        ComponentUtils.addMouseWheelListener(panel, e -> heard.add("zoom"));
        ComponentUtils.addMouseWheelListener(panel, e -> heard.add("scroll"));

        // A unit-scroll event at (5, 5), with a scroll amount of 3 and one wheel click, dispatched
        // straight to the panel.
        panel.dispatchEvent(new MouseWheelEvent(panel, MouseEvent.MOUSE_WHEEL, 0L, 0, 5, 5, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1));

        assertEquals(Arrays.asList("zoom", "scroll"), heard);
    }
}
