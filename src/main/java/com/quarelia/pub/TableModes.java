package com.quarelia.pub;

import com.quarelia.DataTable2;
import com.quarelia.ModeSettings;
import com.quarelia.ToolbarCommand;

/**
 * The modes of a table: mode settings bound to the table that they are for (ModesMenu applies them to it), with the
 * controller of the mode that the table is in (the toolbar's mode buttons, ToolbarPanel).
 */
public class TableModes extends ModeSettings {

	private final DataTable2 table;

	private final Controller controller = new Controller();

	public TableModes(final DataTable2 table, final ModeSettings modes) {
		super(modes, null);
		this.table = table;
	}

	/** The table that the modes are for. */
	public DataTable2 getDataTable() {
		return table;
	}

	public Controller getController() {
		return controller;
	}

	/** Keeps the mode that the table is in, one of the modes, and moves it on to the next one. */
	public final class Controller {

		private int index;

		/** The mode that the table is in: the first one until another is applied; null where there are none. */
		public ToolbarCommand getCurrent() {
			final ToolbarCommand[] modes = getModes();
			return modes.length == 0 ? null : modes[Math.min(index, modes.length - 1)];
		}

		/** Takes the mode as the one that the table is in (ToolbarPanel.apply). */
		void setCurrent(final ToolbarCommand mode) {
			final ToolbarCommand[] modes = getModes();
			for (int i = 0; i < modes.length; i++) {
				if (modes[i] == mode) {
					index = i;
					return;
				}
			}
		}

		/** Moves the table on to the next mode (after the last, the first again) and applies it. */
		public void trigger() {
			final int count = getModeCount();
			if (count == 0) {
				return;
			}
			index = (index + 1) % count;
			ToolbarPanel.apply(TableModes.this, getCurrent(), null);
		}
	}
}
