/*
 * Evaluates to a display name: with a key, the catalog entry for the key's root id; without one,
 * the column value type for the panel's secondary view, or null when there is no panel.
 */
package com.quarelia.pub;

import com.quarelia.Expression;
import com.quarelia.Key2;
import com.quarelia.PanelSource;

class DisplayNameProvider extends Expression<String>
{
	
	@Override
	public String evaluate(PanelSource ps, Key2 key) {
		if (key == null) {
			if (ps == null) return null;
			return ColumnSettings.getValueType(ps, ServiceProvider.instance.lookup(ps
					.getSecondaryView()));
		}
		return Catalog2.forId(key.getRoot().id).getDisplayName();
	}

}
