package com.quarelia.bean;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class BeanTest {

    public static class Item extends Bean<Item> {
        public String name;
        public int[] counts;
        public Item child;
    }

    private static Item item(final String name, final Item child, final int... counts) {
        final Item item = new Item();
        item.name = name;
        item.counts = counts;
        item.child = child;
        return item;
    }

    @Test
    void equalBeansWithArraysAndNestedBeansHaveOneDigest() {
        assertArrayEquals(item("a", item("b", null, 1), 1, 2).getBinaryId(),
                item("a", item("b", null, 1), 1, 2).getBinaryId());
    }
}
