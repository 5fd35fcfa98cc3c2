package com.quarelia;

import java.awt.Component;
import java.io.File;

import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceHandler;

class FileChooserListener extends ResourceHandler {

    final FileChooserHost host;

    FileChooserListener(FileChooserHost host, Component owner) {
        super(owner);
        this.host = host;
    }

    @Override
    protected boolean handleResource(Resource r) {

        if (r.isLocal()) {

            // Retrieve reference to the selected File
            File file = r.getFile();

            // Adjust the current directory to reference the folder containing the selected file
            File dir = file.isDirectory() ? file : file.getParentFile();
            if (dir != null) {
                host.chooser.setCurrentDirectory(dir);
            }

            if (!host.chooser.accept(file)) return false;

            host.chooser.setSelectedFile(file);
            host.getDialog().toFront();
            return true;
        }

        // Other resources are only taken by a filtered chooser showing its approve button
        else if (host.chooser instanceof FilteredFileChooser) {

            if(!((FilteredFileChooser)host.chooser).approveButton.isVisible()) return false;

            // Reject a resource that doesn't match the chooser's extensions
            if (!r.matches(((FilteredFileChooser)host.chooser).extensions)) return false;
            ((FilteredFileChooser)host.chooser).selectedResource = r;
            host.getDialog().setVisible(false);
            return true;
        }

        return false;
    }

}
