package com.quarelia;

/**
 * A file source whose items are drive items read through the web API client ({@link OneDriveClient});
 * the owner of the values read from such a source ({@link ResourceVersionSource}).
 */
public interface GraphFileSystem {
}
