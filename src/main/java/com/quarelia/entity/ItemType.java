package com.quarelia.entity;

/**
 * The kind of the items that an admin category or a typed name holds. The tree names no kinds yet.
 */
public enum ItemType {
}
