/*
 * Loads a version token for one Drive file under a given account. fetchValue asks DriveApi for the
 * file and returns its MD5 checksum. If there is no checksum, it returns the version number as
 * text. It throws IOException when the file is missing or both values are null, and cacheKey is a
 * fixed prefix followed by the account.
 */
package com.quarelia;

import com.google.api.services.drive.model.File;

import java.io.IOException;

public class DriveFileVersionLoader extends Directory2<String> {
	private static final String[] STRINGS = new String[] { "mvs\'ks)uG\u0010^h$~\u0017G$RB", "qlsgk0}.\u0011```", "bs4g7dg7b$\u0010U`)x" };

    private final DriveService driveService;
    private final String fileId;
    private final ResourcePath2 account;

    DriveFileVersionLoader(final DriveService driveService, final String fileId, final ResourcePath2 account) {

        this.driveService = driveService;
        this.fileId = fileId;
        this.account = account;
    }

    @Override
	protected String fetchValue() throws IOException {

        final File driveFile =  DriveApi.getFile(this.driveService, this.fileId, this.account, false);

        if (driveFile == null) {
            throw new IOException(DriveFileVersionLoader.STRINGS[0]);
        }

        final String md5Checksum = driveFile.getMd5Checksum();
        if (md5Checksum != null) {
            return md5Checksum;
        }

        // Used only when the checksum is null; for example, version 42 yields the string "42".
        final Long version = driveFile.getVersion();
        if (version != null) {
            return "" + version;
        }

        throw new IOException(DriveFileVersionLoader.STRINGS[1]);
    }

    @Override
	protected String cacheKey() throws IOException {
        return DriveFileVersionLoader.STRINGS[2] + this.account;
    }
}
