package com.quarelia;

import java.awt.datatransfer.DataFlavor;
import java.util.LinkedHashMap;

/**
 * The tabs (saved views) that a drag of a tab carries (TabTransferHandler): by name, in tab order.
 */
public class Node2 extends Model2<Node2, TabTransferHandler> {

	public static final DataFlavor DATA_FLAVOR = createDataFlavor(Node2.class.getName());

	public LinkedHashMap<String, ReportView> allTabs;

	public Node2() {
	}

	@Override
	public DataFlavor getDataFlavor() {
		return DATA_FLAVOR;
	}
}
