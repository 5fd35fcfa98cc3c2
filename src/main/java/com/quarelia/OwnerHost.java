package com.quarelia;

/** The owner of an option list, told when the list's options change (OwnerRefreshTask). */
public interface OwnerHost {

	/** Brings the owner up to date with the options of its list. */
	void refreshState();
}
