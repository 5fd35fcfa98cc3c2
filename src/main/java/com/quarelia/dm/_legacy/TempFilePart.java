/*
 * A multipart FilePart that keeps the file it sends and its owning MultipartUploader, so
 * deleteTempFile can remove that file later; any exception from the delete is swallowed.
 */
package com.quarelia.dm._legacy;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.commons.httpclient.methods.multipart.FilePart;

class TempFilePart extends FilePart {

    private final File tempFile;

    final MultipartUploader parentPart;

    TempFilePart(MultipartUploader r, String name, File file) throws FileNotFoundException {

        super(name, file);
        this.parentPart = r;

        this.tempFile = file;
    }

    final void deleteTempFile() {
        try {
            this.tempFile.delete();
        } catch (Exception ex) {
        }
    }
}
