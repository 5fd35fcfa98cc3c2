package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.XmlDataset;

/**
 * The preview of a {@link ModelNode}'s data: the fields and the row count of
 * the table that the node's last run produced.
 */
public class NodePreview {

	/** The shape of the node's table: its fields and its row count. */
	public final XmlDataset xmlPreviewDataset;

	/** The table the preview describes. */
	final DataTable table;

	NodePreview(DataTable table) {
		this.table = table;
		this.xmlPreviewDataset = new XmlDataset(table);
	}
}
