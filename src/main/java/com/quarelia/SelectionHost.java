package com.quarelia;

/**
 * The form that holds a {@link SelectionListPanel}: it shows itself again once the panel's list has loaded or its
 * error was shown, and it is the owner of the panel's option list ({@link OwnerHost}).
 */
public interface SelectionHost extends OwnerHost {

	void refresh();
}
