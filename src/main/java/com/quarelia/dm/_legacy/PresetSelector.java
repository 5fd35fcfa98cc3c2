package com.quarelia.dm._legacy;

import com.quarelia.BaseSelector;

import javax.swing.event.ChangeEvent;

/**
 * The selector of the mail server preset of a {@link MailServerSettingsPanel}: choosing a preset brings the server
 * fields up to date and is a change of the panel.
 */
class PresetSelector extends BaseSelector {

	final MailServerSettingsPanel owner;

	PresetSelector(MailServerSettingsPanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected void onUpdate() {
		super.onUpdate();
		owner.refreshFieldStates();
		owner.stateChanged(new ChangeEvent(this));
	}
}
