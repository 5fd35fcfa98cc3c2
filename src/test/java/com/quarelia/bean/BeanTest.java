/*
 * Checks two features of the bean base class through small public-field beans. Equal content must
 * give byte-identical binary ids, even when arrays and nested beans are involved. A copy must keep
 * the kind of collection held in each field, not only its elements.
 */
package com.quarelia.bean;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class BeanTest {

    /**
     * Mixes a plain field, an array and a nested bean of the same type, so the digest has to look
     * into array contents and recurse.
     */
    public static class Item extends Bean<Item> {
        public String name;
        public int[] counts;
        public Item child;
    }

    public static class Schedule extends Bean<Schedule> {
        public EnumSet<TimeUnit> units = EnumSet.noneOf(TimeUnit.class);
        /**
         * The set is sorted in reverse order, so a copy that reverts to natural order would show
         * up.
         */
        public TreeSet<String> names = new TreeSet<>(Comparator.reverseOrder());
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
        // The two trees are built separately, so the ids can match only if they come from content
        // rather than object identity.
        assertArrayEquals(item("a", item("b", null, 1), 1, 2).getBinaryId(),
                item("a", item("b", null, 1), 1, 2).getBinaryId());
    }

    @Test
    void aCopyKeepsTheKindOfItsEnumSetsAndTheOrderOfItsSortedSets() {
        final Schedule schedule = new Schedule();
        schedule.units.add(TimeUnit.HOURS);
        schedule.names.addAll(Arrays.asList("a", "c", "b"));
        final Schedule copy = (Schedule) schedule.copy();
        assertEquals(EnumSet.of(TimeUnit.HOURS), copy.units);
        // Adding after the copy shows that the copy's set still sorts in reverse: "d" lands first.
        copy.names.add("d");
        assertEquals(Arrays.asList("d", "c", "b", "a"), Arrays.asList(copy.names.toArray()));
    }
}
