package com.quarelia.pub;

import com.quarelia.ModeSettings;
import com.quarelia.OrderedName;
import com.quarelia.SymbolTable;
import com.quarelia.ToolbarCommand;

/**
 * The defaults of the toolbar modes of a data table, which {@link TemplateListener} falls back on while the user has
 * set none: the name of the default mode, the default mode set, the hint that marks a change of the modes' settings
 * alone, and the names that the mode dialog offers.
 */
public final class Progress {

    /** The name of the mode that a table uses until the user picks one. */
    public static final String defaultModeName = "default";

    /** The hint of a change event that changes only the settings of the existing modes. */
    public static final OrderedName modeSettingsHint = new OrderedName("modeSettings");

    /** The mode names that the mode dialog offers; the default mode is the one it holds at first. */
    public static final SymbolTable modeConfig = new SymbolTable("modes");

    static {
        modeConfig.put(defaultModeName, defaultModeName);
    }

    private Progress() {
    }

    /** The mode of the settings that has the given name, or null where they hold none of that name. */
    public static ToolbarCommand commandFor(final ModeSettings settings, final String mode) {
        if (settings == null || settings.modes == null || mode == null) {
            return null;
        }
        for (final ToolbarCommand command : settings.modes) {
            if (command != null && mode.equals(command.getName())) {
                return command;
            }
        }
        return null;
    }

    /** The default mode of the default mode set ({@link #getDefaultModes()}), or null where that set holds no such mode. */
    public static ToolbarCommand defaultCommand() {
        return commandFor(getDefaultModes(), defaultModeName);
    }

    /**
     * Returns a new copy of the default mode set: no modes of its own, with the default mode selected in both tabs.
     */
    public static ModeSettings getDefaultModes() {
        final ModeSettings modes = new ModeSettings();
        modes.modes = new ToolbarCommand[0];
        modes.dataManagerTabDefaultMode = defaultModeName;
        modes.omniscopeTabDefaultMode = defaultModeName;
        return modes;
    }
}
