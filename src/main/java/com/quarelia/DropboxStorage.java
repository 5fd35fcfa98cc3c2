/*
 * Adapts Dropbox to the generic FileStorage operations. Each query method creates a DbxClientV2
 * from the access token and maps the options to a ResourcePath2 through the shared
 * PathMapper.mapper. It then calls a DropboxFiles helper. Checked DbxException from those calls is
 * wrapped in IOException, so callers deal only with IOException and StorageException. The static
 * block sets operationName before first use, and exists passes it to the existence check.
 */
package com.quarelia;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.quarelia.bean.Bean;
import com.quarelia.StorageException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DropboxStorage extends FileStorage<DropboxFileLocationOptions> {
    static {
        // each character is xored with a fixed seed and a key that cycles every seven positions
        char[] chars = "".toCharArray();
        int index = 0;
        // The guard keeps the do-while from reading chars[0] on an empty array.
        if (chars.length != 0) do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 115;
                    break;
                case 4:
                    key = 67;
                    break;
                case 5:
                    key = 52;
                    break;
                default:
                    key = 63;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (10 ^ key));
            index++;
        } while (index < chars.length);
        // Interned so operationName holds the pooled instance; assigned once because the field is
        // final.
        operationName = new String(chars).intern();
    }

    private static final String operationName;

    /**
     * Any DbxException from the folder lookup is rethrown as an IOException with the original as
     * its cause.
     */
    @Override
    public boolean isDirectory3(DropboxFileLocationOptions locationOptions) throws IOException, StorageException {
        DbxClientV2 client = DropboxFiles.createClient(
                locationOptions.connectionOptions.accessToken);
        ResourcePath2 path = PathMapper.mapper.toResourcePath(locationOptions);
        try {
            return DropboxFiles.isFolder(client, path);
        } catch (DbxException e) {
            throw new IOException(e);
        }
    }

    @Override
    public boolean exists(DropboxFileLocationOptions locationOptions, int error) throws IOException, StorageException {
        if (locationOptions.path == null) {
            return false;
        }
        return new DropboxFileExistsCheck(this, operationName, locationOptions).execute(error,
                false).booleanValue();
    }

    /**
     * Dropbox entries are never reported as symlinks; this always returns false.
     */
    @Override
    public boolean isSymlink(DropboxFileLocationOptions locationOptions) throws IOException, StorageException {
        return false;
    }

    /**
     * A null modified date is returned as null rather than 0; otherwise Date.getTime gives
     * milliseconds since the epoch.
     */
    @Override
    public Long getLastModified2(DropboxFileLocationOptions locationOptions) throws IOException, StorageException {
        DbxClientV2 client = DropboxFiles.createClient(
                locationOptions.connectionOptions.accessToken);
        ResourcePath2 path = PathMapper.mapper.toResourcePath(locationOptions);
        try {
            Date date = DropboxFiles.getModifiedDate(client, path);

            if (date == null) {
                return null;
            }
            return date.getTime();
        } catch (DbxException e) {
            throw new IOException(e);
        }
    }

    @Override
    public List<DropboxFileLocationOptions> listChildren(DropboxFileLocationOptions locationOptions)
            throws IOException, StorageException {
        final String[] keys = DropboxFiles.getPaths();
        
        try {
            DbxClientV2 client = DropboxFiles.createClient(
                    locationOptions.connectionOptions.accessToken);
            ResourcePath2 dir = PathMapper.mapper.toResourcePath(locationOptions);

            FileBean directory = DropboxFiles.listEntries(client, dir, null, null, false);

            List<DropboxFileLocationOptions> children = new ArrayList<DropboxFileLocationOptions>();
            // Each child copies the parent options, and PathMapper.mapper.applyPath writes the
            // child's path into that copy, leaving the access token unchanged.
            for (FileBean file : directory.children) {
                ResourcePath2 child = new ResourcePath2(file);
                DropboxFileLocationOptions options = (DropboxFileLocationOptions) locationOptions.copy();
                PathMapper.mapper.applyPath(options, child);
                children.add(options);
                if (keys != null) {
                	break;
                }
            }
            if (Bean.getRegistryInstance() == null) {
            	DropboxFiles.setPaths(new String[4]);
            }
            return children;
        } catch (DbxException e) {
            throw new IOException(e);
        }
    }

    @Override
    public DataSource2 openRead(DropboxFileLocationOptions locationOptions) {
        return new DropboxSource(locationOptions);
    }

    /**
     * When typo is true, the mapped path is renamed to newFileName, honoring caseSensitive, before
     * DropboxDataSource is built.
     */
    @Override
    public ResourceCopier openWrite(DropboxFileLocationOptions locationOptions, boolean typo, String newFileName,
            boolean caseSensitive) throws IOException, StorageException {
        ResourcePath2 path = PathMapper.mapper.toResourcePath(locationOptions);
        if (typo) {
            path = path.renameTo(newFileName, caseSensitive);
        }
        return new DropboxDataSource(locationOptions, path);
    }

    @Override
    public Directory2 openFile(DropboxFileLocationOptions locationOptions) {
        return new DropboxFileLoader(locationOptions);
    }
}
