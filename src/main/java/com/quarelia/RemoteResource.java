/*
 * Exposes one item reached through a OneDriveClient as a DataSource2, reading its size from item
 * metadata and its bytes from the client's content stream. openStream may wrap the content in gzip
 * decompression. createChunkReader downloads the undecompressed bytes once into a temporary
 * resource and serves every later reader from that copy. A closed flag, checked at the start of
 * getSize, openStream and createChunkReader, makes them throw IOException after close, which also
 * deletes the temporary copy.
 */
package com.quarelia;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

final class RemoteResource extends DataSource2 {

    private final OneDriveClient client;
    private final ResourcePath2 item;

    private com.quarelia.util.res.Resource tempFile;
    private boolean closed;

    private static final String[] STRINGS;

    // Decodes the string table used by this class.
    static {
        final String encoded = "";
        final int[] key = {92, 79, 58, 99, 102, 25, 113};
        final String[] decoded = new String[3];
        int count = 0;
        int position = -1;
        int chunkLength = 2;
        if (encoded.length() > 0) while (true) {
            position++;
            final char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (21 ^ key[index % 7]));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position >= encoded.length()) {
                break;
            }
            chunkLength = encoded.charAt(position);
        }
        STRINGS = decoded;
    }

    RemoteResource(OneDriveClient client, ResourcePath2 item) {
        this.client = client;
        this.item = item;
    }

    @Override
    public String getFileName() {
        return this.item.getName();
    }

    @Override
    public Long getSize() throws IOException {
        checkNotClosed();
        // Asks the client again on every call; the size is not cached.
        JsonNode item = this.client.getItem(this.item);
        OneDriveClient.checkResponse(item);
        return OneDriveClient.getNonNegativeLong(item);
    }

    @Override
    public InputStream openStream(boolean raw) throws IOException {
        checkNotClosed();
        // Null items, the root and folders have no content to stream; isFolder counts only when it
        // is Boolean.TRUE, so a null flag is treated as not a folder.
        if (this.item == null || this.item.isRoot() || Boolean.TRUE.equals(this.item.isFolder)) {
            throw new IOException(com.quarelia.util.Messages.get(STRINGS[2]));
        }
        InputStream inputStream = this.client.openContent(this.item);
        // Decompression applies only when raw is false and the display name matches STRINGS[0],
        // ignoring case; otherwise the client stream is returned unchanged.
        if (raw || !STRINGS[0].equalsIgnoreCase(this.item.getDisplayName())) {
            return inputStream;
        }
        try {
            // The GZIPInputStream constructor reads the gzip header, so content that is not gzip
            // fails here, and the client stream is closed before the error is rethrown.
            return new GZIPInputStream(inputStream);
        } catch (IOException | RuntimeException e) {
            try {
                inputStream.close();
            } catch (IOException closeError) {
                e.addSuppressed(closeError);
            }
            throw e;
        }
    }

    @Override
    public com.quarelia.util.SeekableInputStream2 createChunkReader() throws IOException {
        checkNotClosed();
        if (this.tempFile == null) {
            com.quarelia.util.res.Resource tempFile = com.quarelia.util.res.ResourceLoader2.createTemp(null);
            try {
                // Copies with raw set, so the temporary file holds the bytes as delivered, and the
                // source stream is closed once the copy ends.
                try (final InputStream initialStream = openStream(true)) {
                    tempFile.copyFrom(initialStream);
                }
                com.quarelia.util.SeekableInputStream2 seekableInputStream = new FileSeekableStream(new FileInputStream(tempFile.getFile()));
                // Stored only after the copy and the open succeed; on failure the file is deleted
                // and the field stays null, so the next call downloads again.
                this.tempFile = tempFile;
                return seekableInputStream;
            } catch (IOException | RuntimeException e) {
                try {
                    tempFile.delete();
                } catch (Exception deleteError) {
                    e.addSuppressed(deleteError);
                }
                throw e;
            }
        } else {
            // Each call returns a new stream over the same file; the caller closes it, while the
            // file lives until close.
            return new FileSeekableStream(new FileInputStream(this.tempFile.getFile()));
        }
    }

    private void checkNotClosed() throws IOException {
        if (closed) {
            throw new IOException(com.quarelia.util.Messages.get(STRINGS[1]));
        }
    }

    @Override
    public void close() throws IOException {
        // Set before deleting, so later calls fail even if delete throws; a second close finds
        // tempFile null and only sets the flag again.
        this.closed = true;
        if (this.tempFile != null) {
            this.tempFile.delete();
            this.tempFile = null;
        }
    }
}
