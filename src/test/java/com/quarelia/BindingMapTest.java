/*
 * Checks that building from a map with two overridden groups, with a filter that accepts every
 * group, keeps both.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class BindingMapTest {

    @Test
    void selectsEveryOverriddenGroup() {
        final BindingMap map = new BindingMap();
        map.put(new PropertyGroup("font"), "Arial");
        map.put(new PropertyGroup("colour"), "red");

        assertEquals(2, map.buildFor(group -> true).getGroups().size());
    }
}
