/*
 * Settings tab that takes its source and extension model from the owning editor's list panel, and
 * reports that both a source and an extension selector are present.
 */
package com.quarelia;

import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ValidationException;

public class ViewSettingsTab extends SettingsTabBase<TabSettings> {

	final SourceSettingsEditor owner;
	
	public ViewSettingsTab(SourceSettingsEditor _owner, Callback4 _parent, EditorFactory _editorFactory, SortedValueSource _resources, boolean _enabled) {
		super (_parent, _editorFactory, _resources, _enabled);
		this.owner = _owner;
	}

	@Override
	protected TabSettings createSettings() {
		return new TabSettings();
	}
	
	@Override
	public boolean hasSource() {
		return true;
	}
	
	@Override
	protected NameFilter3 findExtensionModel() {
		// Passes true to getCurrentItem; owner.listPanel must already be set when this tab asks
		// for it.
		return owner.listPanel.getCurrentItem(true);
	}
	
	@Override
	public Resource2 getSource() throws ValidationException {
		return owner.listPanel.getValue();
	}
	
	@Override
	public boolean hasExtensionSelector() {
		return true;
	}
}
