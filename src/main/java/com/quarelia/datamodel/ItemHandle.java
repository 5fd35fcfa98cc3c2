package com.quarelia.datamodel;

/**
 * The handle of an item that an {@link ItemView} has added (addItem, addItemAt).
 */
public interface ItemHandle {
}
