/*
 * Reads a file from an SSH remote location described by SshRemoteFileLocationOptions and a path.
 * The constructor validates the options' target and turns an AppException into a ConfigException.
 * openStream opens a fresh connection through SshFileOperations on each call. createChunkReader
 * downloads the file once into a temporary resource and opens a new seekable stream over it each
 * time; getSize reports that copy's length, and close deletes it, so a later createChunkReader
 * downloads again.
 */
package com.quarelia;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UrlSource extends DataSource2 {
    private final SshRemoteFileLocationOptions options;
    private final String path;
    private com.quarelia.util.res.Resource cachedFile = null;

    public UrlSource(final SshRemoteFileLocationOptions options) throws IOException, com.quarelia.util.ConfigException {
        // Takes the path from the options' own path field.
        this(options, options.path);
    }

    private static final String message;

    // Decodes the message used by this class.
    static {
        final int[] key = {69, 76, 52, 71, 94, 50, 47};
        final char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length != 0) do {
            chars[index] = (char) (chars[index] ^ (77 ^ key[index % 7]));
            index++;
        } while (index < chars.length);
        message = new String(chars).intern();
    }

    public UrlSource(final SshRemoteFileLocationOptions options, final String path) throws IOException, com.quarelia.util.ConfigException {
        this.options = options;
        this.path = path;

        try {
            options.getTarget().validate(this.options);
        }
        catch (com.quarelia.util.AppException e) {
            // The looked-up message text is prefixed to the validation error's message, separated
            // by a space.
            throw new com.quarelia.util.ConfigException(com.quarelia.util.Messages.get(UrlSource.message) + " " + e.getMessage());
        }
    }

    @Override
    public String getFileName() {
        return com.quarelia.util.res.PathUtils.normalizePath(this.path);
    }

    @Override
    public InputStream openStream(final boolean raw) throws IOException {
        final SshFileOperations factory = new SshFileOperations();
        BaseUrlConnection connection2 = factory.openConnection2(this.options, this.path);
        connection2.setDoInput(true);
        return connection2.getInputStream();
    }

    @Override
    public com.quarelia.util.SeekableInputStream2 createChunkReader() throws IOException {
        if (cachedFile == null) {
            //noinspection resource
            InputStream inputStream = openStream(false);
            // The connection is opened before the temporary resource is created, so a failing
            // connection leaves no file behind.
            cachedFile = com.quarelia.util.res.ResourceLoader2.createTemp(null);

            try {
                cachedFile.copyFrom(inputStream);
            } catch (IOException e) {
                try {
                    // On a failed copy the partial file is removed and cachedFile is reset, so the
                    // next call retries; a delete error is only reported, leaving the copy error
                    // as the one thrown.
                    cachedFile.delete();
                } catch (Exception deleteError) {
                    com.quarelia.util.ErrorReporter3.reportCaught(deleteError);
                }
                cachedFile = null;
                throw e;
            }
        }

        return new FileSeekableStream(new FileInputStream(cachedFile.getFile()));
    }

    @Override
    public Long getSize() throws IOException {
        // A length is known only after createChunkReader has downloaded the file, so null is
        // returned before that and after close.
        if (cachedFile != null) {
            return cachedFile.getLength();
        } else {
            return null;
        }
    }

    @Override
    public void close() throws IOException {
        if (cachedFile != null) {
            cachedFile.delete();
            cachedFile = null;
        }
    }
}
