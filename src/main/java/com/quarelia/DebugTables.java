package com.quarelia;

import java.io.File;

/** The tables that a debugging item (the tile menu's) may pick: any file. */
public final class DebugTables {

	private DebugTables() {
	}

	/** The filter of the item's chooser: every file and folder. */
	public static AcceptFilter createModel() {
		return new AcceptFilter() {
			@Override
			public boolean accept(File file) {
				return true;
			}

			@Override
			public String getDescription() {
				return "";
			}
		};
	}
}
