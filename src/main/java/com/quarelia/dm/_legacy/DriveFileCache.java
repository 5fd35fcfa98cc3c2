/*
 * Fetches Google Drive file metadata by id and keeps each result in a map, so repeated lookups of
 * the same id reuse the first response.
 */
package com.quarelia.dm._legacy;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import java.io.IOException;
import java.util.HashMap;

public class DriveFileCache {

    final private HashMap<String, File> files = new HashMap<String, File>();

    public final Drive drive;

    DriveFileCache(final Drive drive1) {
        this.drive = drive1;
    }

    File fetchFile(final String id)
        throws IOException {

        File driveFile = files.get(id);
        // On a cache miss the Drive request runs. If it throws IOException, the put is never
        // reached, so a failed id is retried on the next call.
        if (driveFile == null) {
            driveFile = drive.files().get(id).execute();
            files.put(id, driveFile);
        }
        return driveFile;
    }
}
