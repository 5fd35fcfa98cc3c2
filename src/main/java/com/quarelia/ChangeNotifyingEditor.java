/*
 * Provider selection panel that keeps its SourceSettingsEditor owner, so each change notification
 * also refreshes the owner's detail panel.
 */
package com.quarelia;

import com.quarelia.pub.EditorFactory;
import java.util.List;

class ChangeNotifyingEditor extends ProviderSelectionPanel {
	final SourceSettingsEditor owner;
	ChangeNotifyingEditor( final SourceSettingsEditor owner, final Owner2 o, final EditorFactory editorFactory, final boolean fixed, final SortedValueSource vf, final boolean disablingCombo, final List<NameFilter3> additionalProviders ) {
		super( o, editorFactory, fixed, vf, disablingCombo, additionalProviders );
		this.owner = owner;
	}
	// Besides the usual change notification, refreshes the owner's detail panel
	@Override public void notifyChanged() {
		// Listeners are notified before the owner's detail panel refreshes.
		this.fireChange();
		this.owner.detailPanel.refresh();
	}
}
