package com.quarelia.dm._legacy;

/**
 * Told by an {@link ItemChangeRelay} when the selection state of the item it listens to changes.
 */
interface ItemChangeTarget {

	void onItemStateChanged();
}
