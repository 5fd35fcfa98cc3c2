package com.quarelia.pub;

import com.quarelia.BindingHelper;
import com.quarelia.HandlerBase;
import com.quarelia.NodeRef;
import com.quarelia.PanelSource;

/**
 * The write hook of a column's sort options (ColumnSettings.sortOptionsKey): a view version that the column's format
 * does not hold is stored as the default one, as the load does (VersionedLoader).
 */
class SortOptionsWriteHook extends HandlerBase<ViewVersion> {

	@Override
	public ViewVersion replaceValue(final PanelSource item, final NodeRef<ViewVersion> property, final ViewVersion oldValue, final ViewVersion newValue) {
		if (item == null || newValue == null) return newValue;

		final String catalogId = BindingHelper.getString(item, ColumnSettings.formatKey, (String) null);
		final Catalog2 catalog = Catalog2.forId(catalogId);
		if (catalog == null || catalog.isAvailable(newValue.viewVersionId, true)) return newValue;

		return new ViewVersion(ChartKind.DEFAULT.getValue());
	}
}
