package com.quarelia.dm._legacy;

/**
 * Told by a {@link ChangeRelay} when the state of the component it listens to changes.
 */
interface ChangeTarget {

	void onStateChanged();
}
