package com.quarelia.dm._legacy;

import com.quarelia.OptionDef;

/**
 * The kind of the email output of a report: the email that {@link EmailSettingsPanel} edits into an
 * {@link EmailOutput}.
 */
public class EmailSettingsType extends OptionDef<EmailSettingsType, EmailOutput, EmailSettingsPanel> {

	public static final EmailSettingsType INSTANCE = new EmailSettingsType();

	private EmailSettingsType() {
	}
}
