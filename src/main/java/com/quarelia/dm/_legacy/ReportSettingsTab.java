/*
 * Settings tab for report delegates that keeps the delegate panel and, after the base tab has
 * built its components, turns off option display on SourceSettingsPanel components.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.SourceSettingsPanel;
import com.quarelia.SettingsComponent;
import com.quarelia.SortedValueSource;
import com.quarelia.ViewSettingsTab;
import com.quarelia.pub.EditorFactory;

import java.util.Iterator;

class ReportSettingsTab extends ViewSettingsTab {
	final ReportDelegatePanel delegatePanel;

	ReportSettingsTab(ReportDelegatePanel panel, Callback4 masterPanel,
			EditorFactory editorFactory,
			SortedValueSource owner, boolean values) {
		super(panel, masterPanel, editorFactory, owner, values);
		String defName = SelectionDialog.getLastValue();
		this.delegatePanel = panel;
		Iterator iterator = this.tabComponents.iterator();
		while (iterator.hasNext()) {
			SettingsComponent sc = (SettingsComponent) iterator.next();
			if (sc instanceof SourceSettingsPanel) {
				((SourceSettingsPanel) sc).setShowOptions(false);
			}
			// If SelectionDialog has a last value, only the first component is checked; otherwise
			// every component is.
			if (defName != null) break;
		}
	}
}
