/*
 * Serves named entries from the branding entry of a zip archive, limited to the names given at
 * construction. The set is copied on the way in and on the way out, so callers can't change it.
 * readText returns a version string built from the archive resource's size and checksum.
 */
package com.quarelia;

import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class ZipEntryReader implements ResourceSource {

    private final ZipArchive archive;
    private final Set<String> entryNames;

    public ZipEntryReader(Set<String> entryNames, ZipArchive archive) {
        this.archive = archive;
        this.entryNames = new HashSet<>(entryNames); // copy
    }

    /** Returns a copy of the entry names. */
    @Override public Set<String> names() {
        return new HashSet<>(entryNames);
    }

    @Override public InputStream open(String name) throws IOException {
        // Names outside the set get null without the archive being opened.
        if (!entryNames.contains(name)) return null;

        ZipInputStream in = archive.openStream(ArchiveEntry.BRANDING_ENTRY, false);
        try {
            for (;;) {
                ZipEntry e = in.getNextEntry();
                // Scanning stops at the end or at the first ignored entry, so entries after an
                // ignored one are never found.
                if (e==null || ZipArchive.isIgnored(e)) break;
                if (e.getName().equals(name)) {
                    // The stream is returned open and positioned at the entry, so the caller must
                    // close it.
                    return in;
                }
            }
            // not found
            in.close();
            return null;
        } catch (IOException ex) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
            throw ex;
        }
    }

    @Override public String readText() throws IOException {
        Resource r = archive.resource;
        r.ensureLoaded();
        // Both numbers are written unsigned in base 36, so size 36 and checksum 1 give "10-1".
        String version = Long.toUnsignedString(r.getSize(), Character.MAX_RADIX) + "-" + Long.toUnsignedString(r.getChecksum(), Character.MAX_RADIX);
        return version;
    }

    /** The archive file the entries are read from. */
    @Override public Resource getResource() {
        return archive.resource;
    }
}
