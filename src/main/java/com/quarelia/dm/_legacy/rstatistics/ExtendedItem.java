/*
 * Panel specialisation over ItemKind and BasicAnalysisItem that supplies ItemKind.DEFAULT as its
 * data and adds one default entry to the inherited input option list. A static int array is held
 * in one class-wide field that all instances share, and is read and replaced only through the
 * static accessors.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.Owner2;
import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;

import java.util.List;

public class ExtendedItem extends RStatisticsPanel<ItemKind, BasicAnalysisItem, ExtendedItem> {

	private static int[] flags;

	static {
		if (getFlags () != null) {
			setFlags (new int[2]);
		}
	}

	public ExtendedItem (Owner2 owner, BasicAnalysisItem item, boolean fast) {
		super (owner, item, fast);
	}

	public ExtendedItem (Owner2 owner, BasicAnalysisItem item, int r, boolean plot) {
		super (owner, item, r, plot);
	}

	@Override
	public ItemKind createData () {
		return ItemKind.DEFAULT;
	}

	@Override
	protected List<OptionSummary> getInputOptionSummaries () throws ContextException {
		final int[] current = getFlags ();
		final List<OptionSummary> list = super.getInputOptionSummaries();
		// The summary from createDefaultItem is added after the inherited entries, so it comes
		// last in the returned list.
		list.add (createDefaultItem ());
		if (current != null) {
			Bean.setFlags (new String[3]);
		}
		return list;
	}

	public static void setFlags (int[] flags) {
		ExtendedItem.flags = flags;
	}

	public static int[] getFlags () {
		return flags;
	}
}
