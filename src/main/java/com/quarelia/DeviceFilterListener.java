package com.quarelia;

/**
 * A fragment key whose changes are filtered and described one by one in the
 * change history.
 */
public interface DeviceFilterListener extends FragmentKey {

	/**
	 * Whether the change is one that this key takes.
	 */
	default boolean accepts(FragmentChange change) {
		return matches(change);
	}

	default boolean matches(FragmentChange change) {
		return matchesFilter(change);
	}

	/**
	 * Whether the change is worth recording.
	 */
	default boolean isSignificantChange(FragmentChange change) {
		return !isNoOpChange(change);
	}

	/**
	 * Whether an archived history drops the change: one not worth recording (see {@link #isSignificantChange}).
	 */
	default boolean ignoresChange(FragmentChange change) {
		return !isSignificantChange(change);
	}

	/**
	 * Whether an archived history drops every change of this key: one whose changes are not kept with the project.
	 */
	default boolean ignoresAll() {
		return !isPersistent();
	}

	/**
	 * Whether the changes of this key are kept with the project.
	 */
	default boolean isPersistent() {
		return true;
	}

	default String getFragmentKey(FragmentChange change) {
		return getLookupKey();
	}

	/**
	 * The words that a history summary counts this key's changes under: the words of the key's class name, in lower
	 * case, as the summary counts the changes of other keys.
	 */
	default String groupKey(FragmentChange change) {
		return com.quarelia.util.StringUtils.toWords(getClass().getSimpleName()).toLowerCase(com.quarelia.util.Locales.DEFAULT);
	}

	default String resolveLabel(FragmentChange change) {
		return getLabel(change);
	}

	/**
	 * The label that the change history shows for a change of this key.
	 */
	default String keyLabel(FragmentChange change) {
		final String override = overrideLabel(change);
		return override != null ? override : resolveLabel(change);
	}

	/**
	 * A label that replaces the usual one, or null.
	 */
	default String overrideLabel(FragmentChange change) {
		return null;
	}

	/**
	 * Another name under which the key is known, or null.
	 */
	default String getAlternateName() {
		return null;
	}

	/**
	 * Whether the changes of this key take the key's current value as they are normalised.
	 */
	default boolean isActive() {
		return false;
	}

	/**
	 * The key's current value, which its changes take as they are normalised (see isActive), or null where the key keeps none.
	 */
	default Object getValue() {
		return null;
	}

	default boolean shouldDescribeUpdate(FragmentChange change) {
		return isSignificantChange(change);
	}

	/**
	 * The name of the key.
	 */
	default String getName() {
		return getDisplayName();
	}

	/**
	 * Whether the value of the fragment is kept once made.
	 */
	default boolean isCacheable() {
		return false;
	}

	/**
	 * A new, empty value of the fragment, or null where the key has none.
	 */
	default Object createValue() {
		return null;
	}

	/**
	 * Whether the changes of this key are shown in the change history.
	 */
	default boolean isVisible() {
		return false;
	}

	/**
	 * Whether the key may hold more than one value.
	 */
	default boolean allowsMultiple() {
		return false;
	}

	/**
	 * The description of a change that leaves the value as it was, or null.
	 */
	default String describeSameValue(FragmentChange change) {
		return null;
	}

	/**
	 * Whether the key takes the removal of its value.
	 */
	default boolean acceptsRemoval(FragmentChange change) {
		return accepts(change);
	}
}
