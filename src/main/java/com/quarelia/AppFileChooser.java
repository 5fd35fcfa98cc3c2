package com.quarelia;

/**
 * The application's file chooser for picking one file to open or save (ObjectPicker): a FilteredFileChooser made on
 * the event thread, as FilteredFileChooser.createDefault() makes it, that FileDialogs2 configures and shows.
 */
public class AppFileChooser extends FilteredFileChooser
{
    AppFileChooser()
    {
        super(true);
    }

    public static AppFileChooser create()
    {
        return DebugGuard.runGuarded(AppFileChooser::new);
    }
}
