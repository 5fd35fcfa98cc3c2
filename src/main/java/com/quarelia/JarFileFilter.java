package com.quarelia;

import java.io.File;

import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/**
 * The filter of the folder chooser of a {@link DriverJarLocator}: folders, which the user moves through
 * to the one that holds the driver's files.
 */
class JarFileFilter extends FileFilter {
    final DriverJarLocator owner;

    JarFileFilter(DriverJarLocator owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File f) {
        return f.isDirectory();
    }

    @Override
    public String getDescription() {
        return UIManager.getString("FileChooser.directoryDescriptionText");
    }
}
