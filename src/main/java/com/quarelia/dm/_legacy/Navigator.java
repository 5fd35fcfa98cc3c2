package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.ViewNavigator;

/**
 * Opens the views of a model's document from the data manager (the popup's open-in-dialog button), through the
 * program's {@link ViewNavigator}.
 */
class Navigator {

	static final Navigator instance = new Navigator();

	/** Opens the view of all the document's rows; forceShowNew opens a new view even where one shows them already. */
	void open(final DataTable2 document, final boolean forceShowNew) {
		ViewNavigator.instance.navigateTo(null, document, null, forceShowNew);
	}
}
