package com.quarelia.pub;

import com.quarelia.util.Messages;

/**
 * Base of a handler of named commands for a view: it runs the command of a name (with the option it applies, if
 * any), and writes the text of a command from a message pattern.
 */
public abstract class CommandHandler {

    /** The view that the commands run for. */
    protected final AppContext2 context;

    /** The name of the commands that this handler runs. */
    protected final String name;

    protected CommandHandler(final AppContext2 context, final String name) {
        this.context = context;
        this.name = name;
    }

    /**
     * Runs the command of the given name; apply names the option it applies, or is null.
     */
    protected abstract void execute(String optionName, String apply);

    /**
     * Returns the text of a command from the pattern (a message key) and the command's name.
     */
    protected static String formatCommand(final String pattern, final String command) {
        return Messages.format(pattern, command);
    }

    /**
     * Returns the text of a command that applies an option, from the pattern (a message key), the command's name and
     * the option's name.
     */
    protected static String formatCommandWithOption(final String pattern, final String command, final String option) {
        return Messages.format(pattern, command, option);
    }
}
