package com.quarelia;

/**
 * A fragment key that makes the fragment it stands for, and says whether
 * that fragment may be edited and whether it is shown.
 */
public interface FragmentProvider {

	/**
	 * A new fragment of this key.
	 */
	Object createFragment();

	/**
	 * Whether the fragment can't be edited.
	 */
	boolean isReadOnly();

	/**
	 * Whether the fragment is left out of what is shown.
	 */
	boolean isHidden();
}
