package com.quarelia;

/**
 * An item that an {@link ItemSource} lists ({@link ItemSource#getItems()}). The program reads none of its
 * members yet.
 */
public class VersionCheck {
}
