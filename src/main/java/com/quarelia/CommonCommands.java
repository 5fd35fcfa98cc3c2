package com.quarelia;

public class CommonCommands
{
    public static final CommandSet SHARED = new CommandSet();

    /** The commands that every view has. */
    public static final CommandSet DEFAULTS = new CommandSet();

    /** The commands of the standard views. */
    public static final CommandSet STANDARD = new CommandSet();

    public static void installDefaults(SetupContext c)
    {
        DEFAULTS.install(c);
    }

    public static void installStandard(SetupContext c)
    {
        STANDARD.install(c);
    }
}
