/*
 * Exports a project into a single stream. A four-byte magic header and the byte 4 are written raw,
 * followed by a ZIP archive holding the project file and then resource groups in a fixed order:
 * data storage, branding, attachments, embeds, meta and data tables. Each non-empty group gets an
 * empty marker entry named after its category before its members. The data-storage marker is
 * written even when that group is empty. export rejects a closed handler and releases it after
 * writing, whether writing succeeds or throws. A stopwatch records a lap after the header and
 * after each entry.
 */
package com.quarelia;

import com.quarelia.util.ReadContext;
import com.quarelia.util.StopWatch;
import com.quarelia.util.StreamUtil;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class ProjectZipWriter
{
    private static final boolean COMPRESS = true;
    private static final String strings[] = decodeStrings("", "");
    
    /**
     * The closed check runs before the try block, so a closed handler is rejected without reaching
     * the finally block that calls release.
     */
    void export(final OutputStream depStream, final ActionHandler5 ac) throws IOException {
        if (ac.isClosed()) {
            throw new IllegalStateException(ProjectZipWriter.strings[8]);
        }
        try {
            this.writeArchive(depStream, ac);
        }
        finally {
            ac.release();
        }
    }

    private void writeArchive(final OutputStream depStream, final ActionHandler5 ac) throws IOException {
        final Path projectNpath = ac.getProjectFile().toPath();
        final List<Resource> major = ac.getDataStorageResources();
        final List<Resource> routes = ac.getBrandingResources();
        final List<Resource> oeeValues = ac.getAttachResources();
        // When ProjectFile.isDebug() returns true, every resource loop stops after its first
        // written entry.
        final boolean ats = ProjectFile.isDebug();
        final List<Resource> layers = ac.getEmbedResources();
        final List<Resource> resources = ac.getDataTableResources();
        final List<Resource> theme = ac.getMetaResources();
        // Runs over the seven categories used below before anything is written to depStream.
        FingerprintCategory.checkAll(FingerprintCategory.PROJECT, FingerprintCategory.DATA_STORAGE_ENTRIES, FingerprintCategory.BRANDING_RESOURCES, FingerprintCategory.ATTACH_RESOURCES, FingerprintCategory.EMBED_RESOURCES, FingerprintCategory.META, FingerprintCategory.DATA_TABLES);
        final StopWatch stopWatch = new StopWatch(ProjectZipWriter.strings[6] + projectNpath);
        // These five bytes go to depStream outside the ZIP stream, so the ZIP data starts at byte
        // offset 5.
        depStream.write(ProjectFile.MAGIC[0]);
        depStream.write(ProjectFile.MAGIC[1]);
        depStream.write(ProjectFile.MAGIC[2]);
        depStream.write(ProjectFile.MAGIC[3]);
        depStream.write(4);
        stopWatch.lap(ProjectZipWriter.strings[1]);
        // zipFile is finished but never closed, and finish leaves depStream open for the caller.
        final ZipOutputStream zipFile = new ZipOutputStream(depStream);
        zipFile.putNextEntry(new ZipEntry(FingerprintCategory.PROJECT.getEntryName()));
        Files.copy(projectNpath, zipFile);
        zipFile.closeEntry();
        stopWatch.lap(ProjectZipWriter.strings[0]);
        // Unlike the groups below, this marker is not guarded by an isEmpty check.
        zipFile.putNextEntry(new ZipEntry(FingerprintCategory.DATA_STORAGE_ENTRIES.getEntryName()));
        zipFile.closeEntry();
        // Data-storage entries are copied straight from their files with Files.copy, while the
        // later groups read through Resource.openStream.
        for (final Resource packed : major) {
            final ZipEntry ze = new ZipEntry(packed.getRelativePath());
            zipFile.putNextEntry(ze);
            Files.copy(packed.getFile().toPath(), zipFile);
            zipFile.closeEntry();
            stopWatch.lap(ProjectZipWriter.strings[3] + ze.getName());
            if (ats) {
                break;
            }
        }
        if (!routes.isEmpty()) {
            zipFile.putNextEntry(new ZipEntry(FingerprintCategory.BRANDING_RESOURCES.getEntryName()));
            zipFile.closeEntry();
            for (final Resource dsRef : routes) {
                final ZipEntry ze = new ZipEntry(dsRef.getRelativePath());
                zipFile.putNextEntry(ze);
                // try-with-resources closes each input even if copying fails. The cast picks the
                // openStream overload that takes a ReadContext and passes null to it.
                try (final InputStream in = dsRef.openStream((ReadContext) null)) {
                    StreamUtil.copy(in, zipFile);
                }
                zipFile.closeEntry();
                stopWatch.lap(ProjectZipWriter.strings[2] + ze.getName());
                if (ats) {
                    break;
                }
            }
        }
        if (!oeeValues.isEmpty()) {
            zipFile.putNextEntry(new ZipEntry(FingerprintCategory.ATTACH_RESOURCES.getEntryName()));
            zipFile.closeEntry();
            for (final Resource list : oeeValues) {
                final ZipEntry ze = new ZipEntry(list.getRelativePath());
                zipFile.putNextEntry(ze);
                try (final InputStream in = list.openStream((ReadContext) null)) {
                    StreamUtil.copy(in, zipFile);
                }
                zipFile.closeEntry();
                stopWatch.lap(ProjectZipWriter.strings[7] + ze.getName());
                if (ats) {
                    break;
                }
            }
        }
        if (!layers.isEmpty()) {
            zipFile.putNextEntry(new ZipEntry(FingerprintCategory.EMBED_RESOURCES.getEntryName()));
            zipFile.closeEntry();
            for (final Resource interimCell : layers) {
                // A directory gets an empty entry named by getPath(), not a path relative to the
                // embed root. Without the debug flag, the loop then moves on to the next resource.
                if (interimCell.isDirectory()) {
                    // Directories only get an empty entry of their own
                    final ZipEntry ze = new ZipEntry(interimCell.getPath() + "");
                    zipFile.putNextEntry(ze);
                    zipFile.closeEntry();
                    if (!ats) {
                        continue;
                    }
                }
                final Resource target = ac.getEmbedRoot();
                // File entries are named by relativizing each resource against ac.getEmbedRoot(),
                // which is fetched again on each iteration.
                final ZipEntry ze2 = new ZipEntry(ResourceLoader2.relativize(target, interimCell));
                zipFile.putNextEntry(ze2);
                try (final InputStream in = interimCell.openStream((ReadContext) null)) {
                    StreamUtil.copy(in, zipFile);
                }
                zipFile.closeEntry();
                stopWatch.lap(ProjectZipWriter.strings[5] + ze2.getName());
                if (ats) {
                    break;
                }
            }
        }
        if (!theme.isEmpty()) {
            zipFile.putNextEntry(new ZipEntry(FingerprintCategory.META.getEntryName()));
            zipFile.closeEntry();
            for (final Resource chartType : theme) {
                final ZipEntry ze3 = new ZipEntry(chartType.getRelativePath());
                zipFile.putNextEntry(ze3);
                try (final InputStream in = chartType.openStream((ReadContext) null)) {
                    StreamUtil.copy(in, zipFile);
                }
                zipFile.closeEntry();
                stopWatch.lap(ProjectZipWriter.strings[4] + ze3.getName());
                if (ats) {
                    break;
                }
            }
        }
        if (!resources.isEmpty()) {
            zipFile.putNextEntry(new ZipEntry(FingerprintCategory.DATA_TABLES.getEntryName()));
            zipFile.closeEntry();
            for (final Resource resource : resources) {
                final ZipEntry ze4 = new ZipEntry(resource.getRelativePath());
                zipFile.putNextEntry(ze4);
                try (final InputStream in = resource.openStream((ReadContext) null)) {
                    StreamUtil.copy(in, zipFile);
                }
                zipFile.closeEntry();
                stopWatch.lap(ProjectZipWriter.strings[9] + ze4.getName());
                if (ats) {
                    break;
                }
            }
        }
        // finish writes the ZIP central directory without closing depStream, and the following
        // flush pushes any buffered bytes to the caller's stream.
        zipFile.flush();
        zipFile.finish();
        depStream.flush();
        stopWatch.stop();
    }

    private static IOException passThrough(final IOException iae) {
        return iae;
    }

    // Decodes the string table from two encoded sources; each source is a run of parts,
    // every part after the first prefixed by its length, XOR-ed with a rotating key.
    private static String[] decodeStrings(final String encoded, final String encodedTail) {
        final String[] strings = new String[10];
        int iStr = 0;
        String source = encoded;
        int sourceLength = source.length();
        int partLength = 15;
        int iChar = -1;
        int seed = 83;
        boolean tail = false;
        if (sourceLength == 0) return strings;
        while (true) {
            // The first part has a fixed length of 15, and the length character in front of each
            // later part is skipped by the pre-increment.
            final String encChar = source.substring(++iChar, iChar + partLength);
            final char[] hiddenChars = encChar.toCharArray();
            int iData = 0;
            do {
                final int mask;
                switch (iData % 7) {
                    case 0:
                        mask = 0x68;
                        break;
                    case 1:
                        mask = 0x26;
                        break;
                    case 2:
                        mask = 0xA;
                        break;
                    case 3:
                        mask = 0x39;
                        break;
                    case 4:
                        mask = 0x6E;
                        break;
                    case 5:
                        mask = 0x14;
                        break;
                    default:
                        mask = 0x23;
                        break;
                }
                // The mask cycles every 7 characters and is combined with the current seed.
                hiddenChars[iData] ^= seed ^ mask;
            } while (++iData < hiddenChars.length);
            strings[iStr++] = new String(hiddenChars).intern();
            // The character at the new position sets the next part's length.
            if ((iChar += partLength) < sourceLength) {
                partLength = source.charAt(iChar);
                continue;
            }
            if (tail) {
                return strings;
            }
            // The tail source starts with a first-part length of 56 and a seed of 56, and it is
            // processed once before returning.
            source = encodedTail;
            sourceLength = source.length();
            partLength = 56;
            iChar = -1;
            seed = 56;
            tail = true;
        }
    }
}
