package com.quarelia;

import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ValidationException;

public class ViewSettingsTab extends SettingsTabBase<TabSettings> {

	final SourceSettingsEditor owner;
	
	public ViewSettingsTab(SourceSettingsEditor _owner, PanelContext _parent, EditorFactory _editorFactory, PanelResources _resources, boolean _enabled) {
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
	protected ExtensionModel findExtensionModel() {
		return owner.listPanel.getExtensionModel(true);
	}
	
	@Override
	public DataSource getSource() throws ValidationException {
		return owner.listPanel.getDataSource();
	}
	
	@Override
	public boolean hasExtensionSelector() {
		return true;
	}
}
