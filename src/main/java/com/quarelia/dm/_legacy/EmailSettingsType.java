package com.quarelia.dm._legacy;

import com.quarelia.Definition;

/**
 * The kind of the email output of a report: the email that {@link EmailSettingsPanel} edits into an
 * {@link EmailOutput}.
 */
public class EmailSettingsType extends Definition<EmailSettingsType, EmailOutput, EmailSettingsPanel> {

	public static final EmailSettingsType INSTANCE = new EmailSettingsType();

	private EmailSettingsType() {
	}
}
