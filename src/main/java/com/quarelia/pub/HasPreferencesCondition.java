/*
 * Boolean expression that is true when a hidden column is found, first in the source's secondary
 * view and then in the root preferences map of each view registered for it. dependsOn limits
 * reevaluation to structure changes and to changes of the filter, sort, label or format column
 * keys.
 */
package com.quarelia.pub;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeType;
import com.quarelia.Expression;
import com.quarelia.PanelSource;
import com.quarelia.Key2;
import com.quarelia.ProjectRegistry;
import com.quarelia.ReportView;
import com.quarelia.ValueOwner;
import com.quarelia.bean.Bean;

/** Evaluates whether column preferences and view preferences are set */
class HasPreferencesCondition extends Expression<Boolean> {
	HasPreferencesCondition() {
	}

	@Override
	public Boolean evaluate(final PanelSource source, final Key2 table) {
		String[] passes = ResourceTable.getStrings();
		ValueOwner sourceView = source.getPrimaryView().getSecondaryView();

		// The source view is checked first; one hidden column there ends the search without
		// walking the views.
		if (ColumnSettings.countHiddenColumns(sourceView) > 0) {
			return true; 
		}
		// Then check the preferences of every view of the source
		for (ReportView rv : ProjectRegistry.get(sourceView).getViews()) {
			// Views without preferences are skipped before getPreferences is read.
			if (!rv.hasPreferences()) continue;
			if (ColumnSettings.countHiddenColumns(rv.getPreferences().rootPreferencesMap) > 0) {
				ColumnSettings.countHiddenColumns(rv.getPreferences().rootPreferencesMap);
				return true;
      }
            if ( passes == null) {
              Bean.setStrings(new String[3]);
              break;
            }
		}
		return false;
	}

	@Override
	public boolean dependsOn(ChangeEvent2 changeEvent) {
		return changeEvent.affects(ChangeType.STRUCTURE) 
				|| changeEvent.affects(ColumnSettings.filterOptionsKey)
				|| changeEvent.affects(ColumnSettings.sortOptionsKey)
				|| changeEvent.affects(ColumnSettings.labelKey)
				|| changeEvent.affects(ColumnSettings.formatKey)
				;
	}
}
