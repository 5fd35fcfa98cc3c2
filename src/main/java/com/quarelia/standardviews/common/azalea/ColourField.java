package com.quarelia.standardviews.common.azalea;

import com.quarelia.ComponentFactory2;
import com.quarelia.DataTable2;
import com.quarelia.RenderableSource;
import com.quarelia.util.Theme;

/**
 * A field of a chart's table by its name, as the view settings find it ({@link SharedView#findByName(String)}); its
 * colour settings make the field's theme, which the spoke painters shade with.
 */
public final class ColourField {

	private final DataTable2 table;
	private final String fieldName;

	public ColourField(final DataTable2 table, final String fieldName) {
		this.table = table;
		this.fieldName = fieldName;
	}

	public String getName() {
		return this.fieldName;
	}

	/** The colour settings of the field: the field in its table, from which its theme is made. */
	public ColourField getSettings() {
		return this;
	}

	/**
	 * A new colour theme of the field, its gradient in the table's stroke style; null where there is no table or the
	 * table has no field of that name.
	 */
	public Theme createTheme() {
		if (this.table == null || this.fieldName == null) {
			return null;
		}
		final RenderableSource source = this.table.findRenderable(this.fieldName);
		return source == null ? null : ComponentFactory2.createPanel(this.table, source);
	}
}
