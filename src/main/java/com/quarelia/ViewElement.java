package com.quarelia;

/**
 * An element of a report view, one of those that {@link ViewDriver#getElements()} lists (its columns among them).
 */
public interface ViewElement {
}
