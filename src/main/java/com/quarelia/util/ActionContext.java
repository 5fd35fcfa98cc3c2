package com.quarelia.util;

/**
 * The options that a list of actions is translated with (datamodel.ActionTranslator): the format settings of the run
 * (locale, time zone, week rules), which its translators take, hand on to the actions' runners and handlers
 * (datamodel.ActionRunner, datamodel.ActionHandler), and read the actions' values with.
 */
public class ActionContext extends FormatSettings {

	/** The options of a run with the program's current format settings ({@link FormatSettings#current()}). */
	public ActionContext() {
		this(FormatSettings.current());
	}

	/** The options of a run with the given format settings. */
	public ActionContext(final FormatSettings settings) {
		super(settings.locale, settings.timeZone, settings.format);
	}
}
