/*
 * Prefers a value remembered in ColumnFilter.store for the resolved node as the default, and falls
 * back to the base handler's default when none is stored. finishValue writes the final value back
 * to that store, and addRequirements registers a copy of the requirement set sourced from that
 * store.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ChangeEvent2;
import com.quarelia.ColumnFilter;
import com.quarelia.HandlerBase;
import com.quarelia.NodeRef;
import com.quarelia.PanelSource;
import com.quarelia.SelectorSet;
import com.quarelia.StringPreference;

/**
 * Uses remembered preferences as defaults and records new values.
 */
class StringPreferenceAdapter extends HandlerBase<String> {

	@Override
	public String finishValue(PanelSource f, NodeRef p, String v1) {
		ColumnFilter.store.set(f, p.resolve(), v1);
		return v1;
	}

	@Override
	public String prepareValue(PanelSource f, NodeRef<String> p, String v) {
		String v1 = ColumnFilter.store.get(f, p.resolve(), (String) null);
		if (v1 != null) {
			return v1;
		}
		return super.prepareValue(f, p, v);
	}

	@Override
	public void addRequirements(ChangeEvent2 spec, SelectorSet req) {
		spec.add(req.copyWithSource(ColumnFilter.store));
	}

}
