package com.quarelia.util;

/**
 * The options that a list of actions is translated with (datamodel.ActionTranslator): the options of the run, which
 * its translators take and hand on to the actions' runners.
 */
public class ActionContext extends RunOptions {
}
