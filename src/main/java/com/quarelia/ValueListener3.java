package com.quarelia;

import com.quarelia.util.TypeTokens;

/**
 * Listener registration and enabled state.
 */
public interface ValueListener3 extends TypeTokens {

	/**
	 * Add an {@link ItemListener2} object to the set of listener objects.
	 */
	void addListener(ItemListener2 listener);

	/**
	 * Remove an {@link ItemListener2} object from the set of listener objects.
	 */
	void removeListener(ItemListener2 listener);

	/**
	 * Set the enabledness.
	 */
	void setEnabled3(boolean enabled);

	/**
	 * @return true if this is selectable
	 */
	boolean isSelectable();

	/**
	 * @return <code>true</code> if this is active
	 */
	boolean isActive();
}
