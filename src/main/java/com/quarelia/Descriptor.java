package com.quarelia;

import com.quarelia.util.LocalizedException;
import com.quarelia.util.ResolutionContext;
import com.quarelia.util.TextUtil;

/**
 * A way of sending mail, such as {@link EmailSender} through a mail server: the settings C of a server name it
 * ({@link TextHolder#execute}); it checks those settings and sends a mail ({@link ComponentSpec}) through them.
 */
public abstract class Descriptor<C> {

	/** The name under which this is shown (a model parameter's descriptor: the parameter's name). */
	public String name;

	/** The kind of the values this describes (a model parameter's, see ModelDefinition); null where none. */
	private ModelDefinition.ParameterType type;

	public ModelDefinition.ParameterType getType() {
		return type;
	}

	/** Checks the settings of the server; fails with the message for the user where they can't be used. */
	abstract void validate(C config) throws LocalizedException;

	/** The sender address that the settings of the server give by default. */
	abstract String getFrom(C config);

	/** The sender address of a mail: the one the mail names (its name), else the server's default. */
	String getFrom(final C config, final ComponentSpec mail) {
		return TextUtil.isBlank(mail.name) ? getFrom(config) : mail.name;
	}

	/** Sends the mail through the server that the settings name. */
	public abstract void send(ResolutionContext context, C config, ComponentSpec mail) throws Exception;
}
