/*
 * Checks that setting a value on the selector notifies every registered item listener and every
 * registered action listener.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ItemSelectorTest {

    @Test
    void tellsEveryListenerOfANewSelection() {
        final ItemSelector selector = new ItemSelector(new Object[] {"North", "South", "West"});
        selector.addEntry("South");
        final List<String> heard = new ArrayList<>();
        selector.addItemListener((ItemListener) e -> heard.add("item 1"));
        selector.addItemListener((ItemListener) e -> heard.add("item 2"));
        selector.addActionListener((ActionListener) e -> heard.add("action 1"));
        selector.addActionListener((ActionListener) e -> heard.add("action 2"));

        // The cast selects the setValue overload that takes an Object.
        selector.setValue((Object) "South");

        // Within each kind, the listeners run latest-registered first. All item listeners run
        // before any action listener.
        assertEquals(Arrays.asList("item 2", "item 1", "action 2", "action 1"), heard);
    }
}
