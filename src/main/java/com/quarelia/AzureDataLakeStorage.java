/*
 * Adapts an Azure Data Lake Gen2 file system to the generic FileStorage operations. Each query
 * method builds a new DataLakeServiceClient from the account name and key in the connection
 * options. It then wraps the location path in a ResourcePath2 and asks the FileSystemClient
 * helpers for the answer. A path that does not exist gives false or null rather than an exception.
 * Reading, writing and opening are handed to dedicated source and copier objects built from the
 * same options. The static block sets operationName before any instance exists, and exists passes
 * it to the existence check.
 */
package com.quarelia;

import com.azure.storage.file.datalake.DataLakeServiceClient;
import com.quarelia.bean.Bean;
import com.quarelia.StorageException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AzureDataLakeStorage extends FileStorage<Gen2StorageFileLocationOptions> {
    static {
        // each character is xored with a fixed seed and a key that cycles every seven positions
        char[] chars = "".toCharArray();
        int index = 0;
        // The length guard keeps the do-while from touching chars[0] when the array is empty.
        if (chars.length > 0) do {
            int key;
            // The key depends only on index modulo 7, so positions 0, 7, 14 and so on share a key.
            switch (index % 7) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 72;
                    break;
                case 4:
                    key = 77;
                    break;
                case 5:
                    key = 75;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (27 ^ key));
            index++;
        } while (index < chars.length);
        // Interning stores the shared pooled instance, so every use of operationName refers to one
        // string.
        operationName = new String(chars).intern();
    }

    /**
     * Declared after the static block; Java allows the block to assign it first because it only
     * writes the field, and final ensures it is set exactly once.
     */
    private static final String operationName;

    /**
     * Existence is checked first, so a missing path returns false instead of requesting properties
     * for a path that is not there; getPathProperties then decides file versus directory.
     */
    @Override
    public boolean isDirectory3(Gen2StorageFileLocationOptions locationOptions) throws IOException, StorageException {
        DataLakeServiceClient client = FileSystemClient.createClient(locationOptions.connectionOptions.accountName,
                locationOptions.connectionOptions.accountKey);
        ResourcePath2 path = new ResourcePath2(locationOptions.path);
        if (!FileSystemClient.exists(client, locationOptions.fileSystem, path)) {
            return false;
        }

        return FileSystemClient.getPathProperties(client, locationOptions.fileSystem, path).isDirectory();
    }
	
    /**
     * A null fileSystem or path returns false without building a client; otherwise
     * AzureFileExistsCheck runs with the caller's error code.
     */
    @Override
    public boolean exists(Gen2StorageFileLocationOptions locationOptions, int error) throws IOException, StorageException {
    	if (locationOptions.fileSystem == null || locationOptions.path == null) {
    		return false;
    	}
    	return new AzureFileExistsCheck(this, operationName, locationOptions).execute(error, false);
    }
    
    /**
     * Data Lake paths are never reported as symlinks; this always returns false.
     */
    @Override
    public boolean isSymlink(Gen2StorageFileLocationOptions locationOptions) throws IOException, StorageException {
        return false;
    }

    /**
     * Returns null for a missing path; otherwise the last-modified value from the path properties
     * is converted to epoch milliseconds by FileSystemClient.toEpochMillis.
     */
    @Override
    public Long getLastModified2(Gen2StorageFileLocationOptions locationOptions) throws IOException, StorageException {
        DataLakeServiceClient client = FileSystemClient.createClient(locationOptions.connectionOptions.accountName,
                locationOptions.connectionOptions.accountKey);
        ResourcePath2 path = new ResourcePath2(locationOptions.path);

        if (!FileSystemClient.exists(client, locationOptions.fileSystem, path)) {
        	return null;
        }
        
        return FileSystemClient.toEpochMillis(FileSystemClient.getPathProperties(client, locationOptions.fileSystem, path).getLastModified());
    }

    @Override
    public List<Gen2StorageFileLocationOptions> listChildren(Gen2StorageFileLocationOptions locationOptions)
            throws IOException, StorageException {
        DataLakeServiceClient client = FileSystemClient.createClient(locationOptions.connectionOptions.accountName,
                locationOptions.connectionOptions.accountKey);
        ResourcePath2 dir = new ResourcePath2(locationOptions.path);

        FileBean directory = FileSystemClient.listDirectory(client, locationOptions.fileSystem, dir, null, null,
                false);

        String continuation = FileSystemClient.getContinuation();

        List<Gen2StorageFileLocationOptions> children = new ArrayList<Gen2StorageFileLocationOptions>();
        // Each child gets a copy of the parent options with only the path replaced by the child's
        // name, so connection and file system settings carry over.
        for (FileBean file : directory.children) {
            ResourcePath2 child = new ResourcePath2(file);
            Gen2StorageFileLocationOptions options = (Gen2StorageFileLocationOptions) locationOptions.copy();
            options.path = child.getName();
            children.add(options);
            if (continuation != null) {
    			break;
    		}
        }
        
        if (Bean.getRegistryInstance() == null) {
        	FileSystemClient.setContinuation("");
        }
        return children;
    }

    @Override
    public DataSource2 openRead(Gen2StorageFileLocationOptions locationOptions) throws IOException, StorageException {
        return new AzureBlobSource(locationOptions);
    }

    /**
     * When typo is true, the path is renamed to generateName before AzureBlobFile is built,
     * honoring filesystemCaseSensitive; otherwise the original path is written.
     */
    @Override
    public ResourceCopier openWrite(Gen2StorageFileLocationOptions locationOptions, boolean typo, String generateName,
            boolean filesystemCaseSensitive) throws IOException, StorageException {
        ResourcePath2 path = new ResourcePath2(locationOptions.path);
        if (typo) {
            path = path.renameTo(generateName, filesystemCaseSensitive);
        }

        return new AzureBlobFile(locationOptions, path);
    }

    @Override
    public Directory2 openFile(Gen2StorageFileLocationOptions fileLocationOptions) throws IOException, StorageException {
        return new DataLakeEtagSource(fileLocationOptions);
    }
}
