package com.quarelia;

/**
 * The key of a fragment of a report (the report, a tab, a view) that changes
 * are recorded against, and how such a change is described.
 */
public interface FragmentKey {

	/**
	 * The id of the report that the fragment belongs to, or null.
	 */
	default String getReportId() {
		return null;
	}

	/**
	 * The name of the block that the fragment belongs to: the report, named by its id.
	 */
	default String getFragmentName() {
		return getReportId();
	}

	default String getDisplayName() {
		return getClass().getSimpleName();
	}

	/** The key's own (last) name: its display name. */
	default String getLeafName() {
		return getDisplayName();
	}

	default String getDisplayName(FragmentChange change) {
		return getDisplayName();
	}

	default String getTitle() {
		return getDisplayName();
	}

	default String getReportTitle() {
		return getTitle();
	}

	default String getQualifiedName() {
		return getDisplayName();
	}

	/**
	 * The key by which the fragment is looked up.
	 */
	default String getLookupKey() {
		return getDisplayName();
	}

	default Object getKey() {
		return getLookupKey();
	}

	default String getId() {
		return getLookupKey();
	}

	/**
	 * The key of the fragment that holds this one, or null.
	 */
	default Object getParentKey() {
		return null;
	}

	/**
	 * Whether the change leaves the fragment as it was.
	 */
	default boolean isNoOpChange(FragmentChange change) {
		return false;
	}

	/**
	 * Whether a change of this fragment is one to show.
	 */
	default boolean matchesFilter(FragmentChange change) {
		return !isNoOpChange(change);
	}

	default Object describeSelf() {
		return getDisplayName();
	}

	default String describe(FragmentChange change) {
		return getDisplayName(change);
	}

	default String describeWith(FragmentChange change) {
		return describe(change);
	}

	default String getDetail(FragmentChange change) {
		return describe(change);
	}

	default String getLabel(FragmentChange change) {
		return getDisplayName(change);
	}
}
