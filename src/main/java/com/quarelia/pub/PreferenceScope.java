package com.quarelia.pub;

import com.quarelia.DataTable2;
import com.quarelia.Key2;

/** Where a view's preferences are read: its table, and the key that the view's settings are stored under there. */
public interface PreferenceScope {

	DataTable2 getTable();

	Key2 getLayoutInfo();
}
