package com.quarelia.datamodel;

/**
 * The owner that a {@link TrackerFactory} is made for and keeps as its parent; the factory reads nothing of it.
 */
class ParentHolder {
}
