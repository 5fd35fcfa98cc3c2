/*
 * Wraps Dropbox API v2 client calls for paths given as ResourcePath2. Metadata lookups all go
 * through getMetadata2, which returns null for the root and for errors it treats as not-found; the
 * existence, folder, date, hash and size queries build on that. listEntries picks a folder (or a
 * file's parent), reads every page of its listing through listFolder2, and returns a one-level
 * FileBean tree. The stream methods start a download (optionally from an offset) or an overwriting
 * upload. A string table decoded once at class load supplies the client identifier and error
 * texts.
 */
package com.quarelia;

import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.DownloadBuilder;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.UploadBuilder;
import com.dropbox.core.v2.files.WriteMode;
import com.dropbox.core.v2.users.FullAccount;

import com.quarelia.util.SizeAndTimeFormatter;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class DropboxFiles {

    // Encoded strings

    private static final String[] strings;
    static {
        // The second decode starts at the index the first one returned, so the two packed inputs
        // fill consecutive slots of the table.
        final String[] out = new String[4];
        final int count = unpackStrings("", 11, 52, out, 0);
        unpackStrings("", 17, 59, out, count);
        strings = out;
    }

    /**
     * The decoded table entry becomes the request config's client identifier, and userKey is
     * passed as the access token.
     */
    public static DbxClientV2 createClient(String userKey) {
        final DbxRequestConfig config = DbxRequestConfig.newBuilder(strings[2]).build();
        return new DbxClientV2(config, userKey);
    }

    public static FullAccount getAccount(DbxClientV2 client) throws DbxException {
        return client.users().getCurrentAccount();
    }

    /**
     * Every API call here formats its path through this method, so root and non-root paths are
     * handled the same way.
     */
    private static String toPathString(ResourcePath2 source) {
        if (source.isRoot()) { return ""; }
        String path = source.toPathString();
        if (path.endsWith("")) { path = path.substring(0, path.length() - 1); }
        return path;
    }

    public static boolean exists(DbxClientV2 client, ResourcePath2 source) throws DbxException {
        // The root has no metadata entry (getMetadata2 returns null for it), so without this check
        // the root would be reported as missing.
        if (source.isRoot()) { return true; }
        final Metadata metadata = getMetadata2(client, source);
        return (metadata != null);
    }

    public static boolean isFolder(DbxClientV2 client, ResourcePath2 source) throws DbxException {
        if (source.isRoot()) { return true; }
        // Check previously set value first
        if (source.isFolder != null && source.isFolder) { return true; }
        // Otherwise check the metadata
        final Metadata metadata = getMetadata2(client, source);
        // Only a cached true skips the remote call; a cached false or null is rechecked, and a
        // missing path yields false.
        return (metadata != null && metadata instanceof FolderMetadata);
    }

    public static Date getModifiedDate(DbxClientV2 client, ResourcePath2 source) throws DbxException {
        final Metadata metadata = getMetadata2(client, source);
        // Folders and missing paths both give null, so callers cannot tell them apart from this
        // result alone.
        if (metadata == null || !(metadata instanceof FileMetadata)) { return null; }
        final FileMetadata fileMetadata = (FileMetadata)metadata;
        return fileMetadata.getClientModified();
    }

    public static String getContentHash2(DbxClientV2 client, ResourcePath2 source) throws DbxException {
        final Metadata metadata = getMetadata2(client, source);
        if (metadata == null || !(metadata instanceof FileMetadata)) { return null; }
        final FileMetadata fileMetadata = (FileMetadata)metadata;
        return fileMetadata.getContentHash();
    }

    /**
     * Unlike the date and hash getters, this throws for a missing path and for a folder, with
     * different messages followed by the path.
     */
    public static long getSize4(DbxClientV2 client, ResourcePath2 source) throws DbxException {
        final Metadata metadata = getMetadata2(client, source);
        if (metadata == null) {
            throw new DbxException(strings[3] + source.toPathString());
        }
        if (!(metadata instanceof FileMetadata)) {
            throw new DbxException(strings[0] + source.toPathString());
        }
        return ((FileMetadata)metadata).getSize();
    }

    public static Metadata getMetadata2(DbxClientV2 client, ResourcePath2 source) throws DbxException {
        // exists and isFolder test for the root before calling here, since null would otherwise
        // read as "not found".
        if (source.isRoot()) { return null; }
        try {
            final String path = toPathString(source);
            return client.files().getMetadata(path);
        } catch (DbxException e) {
            // An error whose message contains the decoded marker is turned into null (not found);
            // any other error is rethrown.
            if (e.getMessage().contains(strings[1])) { return null; }
            throw e;
        }
    }

    public static List<Metadata> listFolder2(DbxClientV2 client, ResourcePath2 source) throws DbxException {
        final String path = toPathString(source);
        // The listing comes back in pages; each page is appended and the cursor followed until
        // hasMore is false, so the result holds the whole folder level.
        ListFolderResult result = client.files().listFolder(path);
        List<Metadata> entries = new ArrayList<>();
        while (true) {
            entries.addAll(result.getEntries());
            if (!result.getHasMore()) {
                break;
            }
            result = client.files().listFolderContinue(result.getCursor());
        }
        return entries;
    }

    public static FileBean listEntries(DbxClientV2 client, ResourcePath2 folder, List<String> includes, List<String> excludes, boolean filesOnly) throws DbxException {

        Set<String> includesSet = null;
        // A null or empty list means no filtering; the sets ignore case, so an include of
        // "Notes.TXT" matches a file named "notes.txt".
        if (includes != null && includes.size() > 0) {
            includesSet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            includesSet.addAll(includes);
        }

        Set<String> excludesSet = null;
        if (excludes != null && excludes.size() > 0) {
            excludesSet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            excludesSet.addAll(excludes);
        }

        // A null folder means the root, and a path that is not a folder, including one that does
        // not exist, is replaced by its parent.
        if (folder == null) { folder = new ResourcePath2(); }
        ResourcePath2 folder2;
        if (isFolder(client, folder)) {
            folder2 = folder;
        } else {
            folder2 = folder.getParent();
        }

        boolean exists;
        if (folder2.isRoot()) {
            exists = true;
        } else {
            final Metadata metadata2 = getMetadata2(client, folder2);
            // instanceof is false for null, so a missing path or a file here gives exists false.
            exists = (metadata2 instanceof FolderMetadata);
        }

        final FileBean folderFileBean = new FileBean();
        folderFileBean.isFolder = true;
        folderFileBean.exists = exists;
        folderFileBean.name = folder2.getName();
        folderFileBean.pathComponents = new ArrayList<>(folder2.components);
        folderFileBean.children = new ArrayList<>();

        // A folder that does not exist returns an empty bean without any listing call.
        if (!exists) { return folderFileBean; }

        final List<Metadata> metadatas = listFolder2(client, folder2);
        for (final Metadata metadata3 : metadatas) {
            final ResourcePath2 entry = new ResourcePath2(metadata3.getPathDisplay());
            // Folders are added before any filter is checked, so include, exclude and filesOnly
            // never remove them.
            if (metadata3 instanceof FolderMetadata) {
                final FileBean folderFileBean1 = new FileBean();
                folderFileBean1.isFolder = true;
                folderFileBean1.exists = true;
                folderFileBean1.name = entry.getName();
                folderFileBean1.pathComponents = new ArrayList<>(entry.components);
                folderFileBean.children.add(folderFileBean1);
                continue;
            }
            // Metadata that is neither a folder nor a file, such as deleted entries, is skipped.
            if (!(metadata3 instanceof FileMetadata)) { continue; }
            if (filesOnly) { continue; }
            final FileMetadata fileMetadata = (FileMetadata)metadata3;
            final String name = entry.getDisplayName();
            // The include test runs first and the exclude test second, so a name that appears in
            // both lists is left out.
            if (includesSet != null) {
                if (name == null || !includesSet.contains(name)) { continue; }
            }
            if (excludesSet != null) {
                if (name != null && excludesSet.contains(name)) { continue; }
            }
            final FileBean fileFileBean = new FileBean();
            fileFileBean.isFolder = false;
            fileFileBean.exists = true;
            fileFileBean.name = entry.getName();
            fileFileBean.pathComponents = new ArrayList<>(entry.components);
            fileFileBean.size = fileMetadata.getSize();
            fileFileBean.formattedSize = SizeAndTimeFormatter.getCurrent().formatBytesPlain(fileFileBean.size);
            // The timestamp is the client-modified time, the same one getModifiedDate reports.
            fileFileBean.lastModified = fileMetadata.getClientModified();
            folderFileBean.children.add(fileFileBean);
        }
        return folderFileBean;
    }

    public static InputStream openInputStream(DbxClientV2 client, ResourcePath2 source, Long startPos) throws DbxException {
        final String path = toPathString(source);
        final DownloadBuilder builder = client.files().downloadBuilder(path);
        // With a null startPos the whole file is downloaded; otherwise the download runs from that
        // byte offset to the end, e.g. startPos 100 on a 1000-byte file yields bytes 100 to 999.
        if (startPos != null) { builder.range(startPos); }
        // The caller owns the returned stream and must close it.
        return builder.start().getInputStream();
    }

    public static OutputStream openOutputStream(DbxClientV2 client, ResourcePath2 source) throws DbxException {
        final String path = toPathString(source);
        final UploadBuilder builder = client.files().uploadBuilder(path);
        // OVERWRITE replaces any existing file at the path.
        builder.withMode(WriteMode.OVERWRITE);
        return builder.start().getOutputStream();
    }

    /**
     * Shared by every caller of this class; only setPaths writes it.
     */
    private static String[] paths = null;

    public static void setPaths(String[] paths_) {
        paths = paths_;
    }

    public static String[] getPaths() {
        return paths;
    }

    /**
     * Decodes the length-prefixed segments of {@code packed} into {@code out} from index {@code count},
     * returning the next free index.
     */
    private static int unpackStrings(String packed, int length, int key, String[] out, int count) {
        // Each segment is XORed char by char with key combined with one of seven masks, cycling by
        // position; the first segment's length is the argument, and each later segment's length is
        // the char just before it.
        int pos = 0;
        // An empty packed input leaves out untouched and returns count unchanged.
        if (packed.length() != 0) while (true) {
            final char[] chars = packed.substring(pos, pos + length).toCharArray();
            int i = 0;
            do {
                final int mask;
                switch (i % 7) {
                    case 0: mask = 115; break;
                    case 1: mask = 70; break;
                    case 2: mask = 95; break;
                    case 3: mask = 58; break;
                    case 4: mask = 120; break;
                    case 5: mask = 84; break;
                    default: mask = 99; break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            // Interned so equal decoded texts share one instance.
            out[count++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) { return count; }
            // The length char is consumed here, so pos then points at the first char of the next
            // segment.
            length = packed.charAt(pos);
            pos++;
        }
        return count;
    }

}
