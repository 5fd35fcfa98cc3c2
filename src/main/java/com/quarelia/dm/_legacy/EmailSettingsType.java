package com.quarelia.dm._legacy;

import com.quarelia.OptionDef;
import com.quarelia.Owner2;
import com.quarelia.util.Messages;

/**
 * The kind of the email output of a report: the email that {@link EmailSettingsPanel} edits into an
 * {@link EmailOutput}.
 */
public class EmailSettingsType extends OptionDef<EmailSettingsType, EmailOutput, EmailSettingsPanel> {

	public static final EmailSettingsType INSTANCE = new EmailSettingsType();

	private EmailSettingsType() {
	}

	@Override
	public String getKey() {
		return "EmailSettingsType.label";
	}

	@Override
	public String getDescription() {
		return Messages.get("EmailSettingsType.description");
	}

	/** A new email output with its defaults. */
	@Override
	public EmailOutput getRep() {
		return new EmailOutput();
	}

	/** The panel that edits an email output; it tells the owner of each change. */
	@Override
	public EmailSettingsPanel createConfig(Owner2 owner) {
		return new EmailSettingsPanel(owner::accept);
	}
}
