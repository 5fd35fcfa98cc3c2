/*
 * Validation exception with one static level shared by all instances, which class initialization
 * sets to 5.
 */
package com.quarelia;

public class SettingsException
        extends com.quarelia.util.ValidationException {
    private static int defaultLevel = 0;

    public SettingsException() {
        super((String) null);
    }

    public SettingsException(String message) {
        super(message);
    }

    public static void setDefaultLevel(int n) {
        defaultLevel = n;
    }

    public static int getDefaultLevel() {
        return defaultLevel;
    }

    public static int getCheckCode() {
        // Gives 37 only while the level is 0, which after initialization happens only through
        // setDefaultLevel(0).
        return SettingsException.getDefaultLevel() == 0 ? 37 : 0;
    }

    static {
        if (SettingsException.getDefaultLevel() == 0) {
            SettingsException.setDefaultLevel(5);
        }
    }
}
