package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.Dialogs;
import com.quarelia.Owner2;

import java.awt.Component;

/**
 * The kind of the R script data input settings: settings {@link DataInputSettings}, edited by {@link SettingsTab}.
 */
public class RScriptType extends Definition<RScriptType, DataInputSettings, SettingsTab> {

	public static final RScriptType INSTANCE = new RScriptType();

	private RScriptType() {
		super("RScriptType.name");
	}

	@Override
	public DataInputSettings createItem() {
		return new DataInputSettings();
	}

	@Override
	public SettingsTab createEditor(final Owner2 owner, final DataInputSettings item, final boolean nameEditable) {
		return new SettingsTab(owner, item, nameEditable);
	}

	@Override
	public SettingsTab createPanel(final Owner2 owner, final DataInputSettings item, final int rowCount, final boolean nameEditable) {
		return new SettingsTab(owner, item, rowCount, nameEditable);
	}

	/** Shows a message about the R statistics to the user, over the given component. */
	public void showMessage(final Component component, final String message) {
		Dialogs.showInformation(component, message);
	}
}
