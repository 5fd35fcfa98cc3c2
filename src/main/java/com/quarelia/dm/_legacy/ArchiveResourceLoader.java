/*
 * Loads a resource that is stored as the one file inside an archive read through Apache Commons
 * Compress, filling in the three steps that ResourceLoader.load calls in order: isAvailable, then
 * getEntryName to name a temporary resource, then read to fill it. Each step opens a fresh data
 * source from the provider of the source's target and closes it in a finally block, so the archive
 * is scanned from its start once per step. The archive format names handed to the stream factory
 * come from a string table that is decoded when the class is loaded.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataSource2;
import com.quarelia.FileLocationOptions2;
import com.quarelia.bean.Bean;
import com.quarelia.util.TaskNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveException;
import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.utils.IOUtils;

public class ArchiveResourceLoader extends ResourceLoader {
    public static final String EMPTY = "";
    /**
     * Table filled by the static initializer: entries 0 and 2 are passed to the factory as archive
     * format names, and entry 1 is the name returned when no file entry exists.
     */
    private static final String[] strings;

    public ArchiveResourceLoader(final FileLocationOptions2 source) {
        // The label is always null here, whereas loadResource passes the caller's label to
        // ZipArchiveLoader.
        super(source, null);
    }

    @Override
    protected boolean isAvailable() throws IOException, com.quarelia.LoadException {
        final Bean[] cache = getBeanCache();
        InputStream input = null;
        DataSource2 ds = null;
        try {
            ds = this.source.getTarget().getProvider().open(this.source);
            input = ds.getInputStream();
            final ArchiveInputStream archiveInputStream = new ArchiveStreamFactory()
                    .createArchiveInputStream(ArchiveResourceLoader.strings[0], input);
            ArchiveEntry nextEntry = archiveInputStream.getNextEntry();
            int count = 0;
            while (nextEntry != null) {
                // Because of the short-circuit, count only grows for file entries, so directories
                // never make an archive ambiguous.
                if (!nextEntry.isDirectory() && ++count > 1) {
                    return false;
                }
                nextEntry = archiveInputStream.getNextEntry();
                if (cache != null) {
                    break;
                }
            }
            return count == 1;
        } catch (ArchiveException e) {
            // Format errors from the factory are rethrown as IOException, so callers only deal
            // with IO and load failures.
            throw new IOException(e);
        } finally {
            // Close failures are swallowed so they cannot replace the returned value or an
            // exception already in flight; the stream is closed before its data source.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {
                }
            }
            if (ds != null) {
                try {
                    ds.close();
                } catch (IOException ex2) {
                }
            }
        }
    }

    @Override
    protected String getEntryName() throws IOException, com.quarelia.LoadException {
        final Bean[] cache = getBeanCache();
        InputStream input = null;
        DataSource2 ds = null;
        try {
            ds = this.source.getTarget().getProvider().open(this.source);
            input = ds.getInputStream();
            final ArchiveInputStream archiveInputStream = new ArchiveStreamFactory()
                    .createArchiveInputStream(ArchiveResourceLoader.strings[2], input);
            ArchiveEntry entry = archiveInputStream.getNextEntry();
            while (entry != null && entry.isDirectory()) {
                entry = archiveInputStream.getNextEntry();
                if (cache != null) {
                    break;
                }
            }
            if (entry != null) {
                return ResourceLoader.getExtension(entry.getName());
            }
            return ArchiveResourceLoader.strings[1];
        } catch (ArchiveException e) {
            throw new IOException(e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {
                }
            }
            if (ds != null) {
                try {
                    ds.close();
                } catch (IOException ex2) {
                }
            }
        }
    }

    @Override
    protected void read(final com.quarelia.util.res.Resource target, final TaskNode task) throws IOException,
            com.quarelia.LoadException {
        InputStream input = null;
        OutputStream output = null;
        DataSource2 ds = null;
        try {
            ds = this.source.getTarget().getProvider().open(this.source);
            input = ds.getInputStream();
            final ArchiveInputStream archiveInputStream = new ArchiveStreamFactory()
                    .createArchiveInputStream(ArchiveResourceLoader.strings[0], input);
            ArchiveEntry nextEntry;
            // Moves to the first non-directory entry, leaving the archive stream positioned at
            // that entry's data.
            do {
                nextEntry = archiveInputStream.getNextEntry();
            } while (nextEntry != null && nextEntry.isDirectory());
            output = target.getOutputStream();
            // Reading from the archive stream yields only the current entry's bytes, so only that
            // one file is copied into the target.
            IOUtils.copy(archiveInputStream, output);
        } catch (ArchiveException e) {
            throw new IOException(e);
        } finally {
            // The target output is closed first, so the written resource is complete before the
            // source streams are released.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ex) {
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex2) {
                }
            }
            if (ds != null) {
                try {
                    ds.close();
                } catch (IOException ex3) {
                }
            }
        }
    }

    private static Exception passThrough(final Exception ex) {
        return ex;
    }

    // Decodes the string table.
    static {
        // Splits the packed text into chunks: the first is 3 chars long, and each later chunk's
        // length is the char that follows the previous chunk, which the pos++ then skips. Each
        // char is XORed with 75 XOR a key that cycles with its index mod 7, and each decoded chunk
        // is interned into the next table slot.
        final String[] decoded = new String[3];
        int count = 0;
        final String packed = "";
        final int packedLength = packed.length();
        int chunkLength = 3;
        int pos = -1;
        if (packed.length() > 0) while (true) {
            pos++;
            final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                final int key;
                switch (j % 7) {
                    case 0:
                        key = 32;
                        break;
                    case 1:
                        key = 41;
                        break;
                    case 2:
                        key = 59;
                        break;
                    case 3:
                        key = 38;
                        break;
                    case 4:
                        key = 71;
                        break;
                    case 5:
                        key = 59;
                        break;
                    default:
                        key = 9;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (75 ^ key));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        strings = decoded;
    }
}
