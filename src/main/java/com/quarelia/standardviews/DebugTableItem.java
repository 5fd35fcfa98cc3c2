package com.quarelia.standardviews;

import com.quarelia.AcceptFilter;
import com.quarelia.DataTable2;
import com.quarelia.Key2;
import com.quarelia.LabeledFileChooserItem;
import com.quarelia.OptionValue;

import java.awt.Component;

/** The tile menu's debugging item: the table file whose rows the view shows for debugging (TileOptions.DEBUG_ROWS). */
class DebugTableItem extends LabeledFileChooserItem {

	final TileMenuButton owner;

	DebugTableItem(TileMenuButton owner, Key2 key, OptionValue option, DataTable2 table, Component parent,
			String primaryText, String defaultText, String alternateText, AcceptFilter filter) {
		super(key, option, table, parent, primaryText, defaultText, alternateText, filter);
		this.owner = owner;
	}
}
