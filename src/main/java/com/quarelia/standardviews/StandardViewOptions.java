/*
 * A marker interface that adds no members to SortableValue.
 */
package com.quarelia.standardviews;

public interface StandardViewOptions
extends SortableValue {
}
