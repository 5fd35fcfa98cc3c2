package com.quarelia;

/** The owner of a check box list of fields, told when the chosen fields change (OwnerCheckBoxList). */
public interface ListOwner {

	/** Shows the owner again for the fields now chosen. */
	void refresh();
}
