package com.quarelia;

public class AppConfig
{
    /** The start settings: how often a starting instance tries to take the single-instance lock (ReentrantGate). */
    public static final StartSettings settings = new StartSettings(5);

    /** The columns of a new map document (MapViewPlugin.openDocument): latitude, longitude, label and description. */
    private static final int DOCUMENT_COLUMNS = 4;

    /** Whether the program shows plug-in menus: where it has a screen (not headless). */
    public static boolean isEnabled()
    {
        return !java.awt.GraphicsEnvironment.isHeadless();
    }

    /** The number of columns that a new map document starts with. */
    public static int getColumnCount()
    {
        return DOCUMENT_COLUMNS;
    }

    public static final class StartSettings
    {
        private final int attempts;

        StartSettings(int attempts)
        {
            this.attempts = attempts;
        }

        /** The number of tries to take the lock, each after a wait of 5 to 10 seconds. */
        public int count()
        {
            return attempts;
        }
    }
}
