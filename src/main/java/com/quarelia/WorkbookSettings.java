package com.quarelia;

import com.quarelia.bean.Bean;

/**
 * The workbook-wide settings of a document's table: the layout bindings that an export of its tabs turns off
 * ({@link ExportSettings2#buildOptions()}) and the store of its export settings.
 */
public final class WorkbookSettings {

	/** Layout binding: the sidebar is hidden. */
	public static final Property<Boolean> HIDE_SIDEBAR = new Property<Boolean>("workbook.hideSidebar", null, 0);

	/** Layout binding: the side panel is hidden. */
	public static final Property<Boolean> HIDE_SIDE_PANEL = new Property<Boolean>("workbook.hideSidePanel", null, 0);

	/** Layout binding: the style the views are drawn in (an export draws them on white). */
	public static final Property<ValueMapper> VIEW_STYLE = new Property<ValueMapper>("workbook.viewStyle", null, 0);

	/** Reads and writes the export settings that a table keeps under {@link Constants#EXPORT_SETTINGS}. */
	public static final Persister PERSISTER = new Persister(Constants.EXPORT_SETTINGS);

	private WorkbookSettings() {
	}

	/** Keeps a copy of a settings bean under an option of the table, and reads it back into another bean. */
	public static final class Persister {

		private final Property<ExportSettings2> option;

		Persister(final Property<ExportSettings2> option) {
			this.option = option;
		}

		/** Copies the settings that the table keeps into {@code target} (left as it is where the table keeps none); returns it. */
		public Bean readInto(final DataTable2 table, final Bean target) {
			final ExportSettings2 stored = this.option.getOrDefault(table, null);
			if (stored != null) {
				target.copyFrom(stored);
			}
			return target;
		}

		/** Keeps a copy of the settings under the table's option; null takes the table's settings away. */
		public void write(final DataTable2 table, final ExportSettings2 settings) {
			this.option.setValue(table, settings == null ? null : (ExportSettings2) settings.copy());
		}
	}
}
