/*
 * Immutable pair of an item type and a name, unchecked on construction.
 */
package com.quarelia.entity;

public class TypedName {
    public final ItemType type;
    public final String name;

    public TypedName(ItemType type, String name) {
        this.type = type;
        this.name = name;
    }

}
