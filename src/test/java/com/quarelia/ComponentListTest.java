/*
 * Checks that ComponentList holds each component once and calls its owner's callback on every
 * change.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class ComponentListTest {

    @Test
    void holdsEachComponentOnceAndTellsTheOwnerOfEveryChange() {
        final AtomicInteger changes = new AtomicInteger();
        final ComponentList list = new ComponentList(changes::incrementAndGet);
        final Component a = new JLabel("a"), b = new JLabel("b"), c = new JLabel("c");

        // Adding a a second time moves it to the end instead of holding it twice.
        list.add(a).add(b).add(c).add(a);
        assertArrayEquals(new Component[] {b, c, a}, list.toArray());
        list.insert(a, 0);
        assertArrayEquals(new Component[] {a, b, c}, list.toArray());
        list.removeAt(1).remove(c);
        assertArrayEquals(new Component[] {a}, list.toArray());
        // Four adds, one insert and two removals give seven changes; the repeated add of a counts
        // too.
        assertEquals(7, changes.get());
    }
}
