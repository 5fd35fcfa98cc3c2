/*
 * Lists Google Drive folders for a file browser and names the shared drive a location points at.
 * fetchItems and fetchItemsWith each build a DriveService from the project's connection context
 * and OAuth options, then hand off to listPath, which picks the folder to list (the path itself or
 * its parent) and turns each child file into a FileBean under a root FileBean. User-facing texts
 * come from STRINGS, filled once by the static initializer before INSTANCE and LABEL are set.
 */
package com.quarelia;

import com.google.api.client.util.DateTime;
import com.google.api.services.drive.model.Drive;
import com.google.api.services.drive.model.File;
import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * FileSource for Google Drive.
 */
public class DriveFileSource implements SourceType<GoogleDriveFileLocationOptions> {

    /**
     * Decoded texts indexed by position; getName, getSourceId and LABEL read indices 0 to 4. With
     * five slots, the two blocks together may yield at most five chunks, or the initializer throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] STRINGS;

    // Decodes the encoded strings: a first block with key 118, then a second block with key 36.
    static {
        String[] strings = new String[5];
        int count = 0;
        String data = "";
        int length = data.length();
        // The first chunk has a fixed length of 12 (form feed); each later chunk's length is the
        // char that sits just before it.
        char chunkLength = '\f';
        int pos = -1;
        if (data.length() != 0) do {
            pos++;
            // With pos starting at -1, the first pass reads substring(0, 12); pos then becomes 12,
            // the char at 12 gives the next length n, and the next pass reads from 13 to 13 + n.
            strings[count++] = decode(data.substring(pos, pos + chunkLength), 118);
            pos += chunkLength;
            if (pos < length)
                chunkLength = data.charAt(pos);
        } while (pos < length);

        // Same walk for the second block, whose first chunk is 32 chars long (space); count
        // carries on, so its strings follow the first block's in STRINGS.
        data = "";
        length = data.length();
        chunkLength = ' ';
        pos = -1;
        if (data.length() != 0) do {
            pos++;
            strings[count++] = decode(data.substring(pos, pos + chunkLength), 36);
            pos += chunkLength;
            if (pos < length)
                chunkLength = data.charAt(pos);
        } while (pos < length);

        STRINGS = strings;
    }

    /**
     * XORs each char with key ^ mask, the mask cycling through seven fixed values by index; for
     * example index 8 takes the index-1 mask 35, so it is XORed with key ^ 35. The chunk must be
     * non-empty, since the do-while writes index 0 before testing the length.
     */
    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int pos = 0;
        do {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 88;
                    break;
                case 1:
                    mask = 35;
                    break;
                case 2:
                    mask = 104;
                    break;
                case 3:
                    mask = 18;
                    break;
                case 4:
                    mask = 93;
                    break;
                case 5:
                    mask = 32;
                    break;
                default:
                    mask = 65;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
            pos++;
        } while (pos < chars.length);
        // Interned, so equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    @Override
    public String getName() {
        return STRINGS[2];
    }
    
    /**
     * Children are not listed through this method; browsing goes through fetchItems and
     * fetchItemsWith.
     */
    @Override
    public List<FileBean> listChildren(ResultMatcher rm, final GoogleDriveFileLocationOptions options, Resource context) throws IOException, ContextException {
        return Collections.emptyList();
    }

    @Override
    public FileBean fetchItems(ItemInfo env, ResultMatcher rm, GoogleDriveFileLocationOptions options, Resource context,
            List<String> includePatterns, List<String> excludePatterns, boolean allowFolders, boolean allowFiles) throws IOException, ContextException {
    	ConnectionContext connectionContext = env.getProject();
		
        DriveService drive = DriveApi.createService(connectionContext, options.oauthOptions);

		// A new ResourcePath2 is passed, so listPath starts from that default path under the root
		// id rather than a caller's path.
		ResourcePath2 path = new ResourcePath2();
        
        return listPath(drive, options.getRootId(), path, includePatterns, excludePatterns, allowFolders);
    }

    @Override
    public FileBean fetchItemsWith(ItemInfo env, ResultMatcher rm, GoogleDriveFileLocationOptions options,
            final ResourcePath2 pathHelper, List<String> includePatterns, List<String> excludePatterns, boolean allowFolders, boolean allowFiles) throws IOException, ContextException {                    
    	ConnectionContext connectionContext = env.getProject();
		
        DriveService drive = DriveApi.createService(connectionContext, options.oauthOptions);

        // Same as fetchItems, but the listing starts from the caller's path helper.
        return listPath(drive, options.getRootId(), pathHelper, includePatterns, excludePatterns, allowFolders);
    }

    @Override
    public String getSourceId(ResultMatcher rm, GoogleDriveFileLocationOptions options, ItemInfo env, final ResourcePath2 pathHelper) {
        try {
            final String driveId = options.getRootId();
            // Without a root id no Drive service is built and a fixed text is returned.
            if (driveId == null)
                return STRINGS[1];

            ConnectionContext connectionContext = env.getProject();			
			
            DriveService drive = DriveApi.createService(connectionContext, options.oauthOptions);			
            
            // Scans the listed shared drives for one whose id equals the root id; the first match
            // wins, and no match gives null.
            final Drive teamDrive = drive.listDrives()
                    .stream()
                    .filter(d -> (driveId.equals(d.getId())))
                    .findFirst()
                    .orElse(null);
            
            if (teamDrive == null)
                return STRINGS[4];
            else
                return teamDrive.getName();
        } catch (IOException err) {
            // A failure while listing drives yields a fixed text instead of propagating the
            // IOException.
            return STRINGS[0];
        }
    }
    
    /**
     * Returns a folder FileBean for the path, or its parent, whose children are the entries
     * DriveApi.listChildFiles yields for the given include and exclude patterns and allowFolders
     * flag.
     */
    public FileBean listPath(DriveService drive,
            String rootId,
            final ResourcePath2 pathHelper,
            List<String> includePatterns,
            List<String> excludePatterns,
            boolean allowFolders) throws IOException, ContextException {        
    	boolean batchMode = DriveApi.isBatchMode();
        
    	// If path is a folder, then list the contents of that folder.
        // Else list the contents of the parent folder.
        final ResourcePath2 pathHelperToListContentsOf;
        // isFolder is a nullable Boolean: null means unknown, so only an explicit true skips the
        // Drive lookup.
        if (pathHelper.isFolder != null && pathHelper.isFolder) {
            // Marked as a folder.
            pathHelperToListContentsOf = pathHelper;
        } else {
            // Otherwise see if the path is a folder or not.
        	File file = DriveApi.findFile(drive, rootId, pathHelper, true);
            
            if (file != null && DriveApi.isFolder(file)) {
                pathHelperToListContentsOf = pathHelper;
            } else {
                // Not found or not a folder. List the contents of the parent.
                pathHelperToListContentsOf = pathHelper.getParent();
            }
        }
                    
        // Create the root node
        FileBean root = new FileBean();
        // The root is marked as an existing folder without a check of its own.
        root.isFolder = true;
        root.exists = true;
        root.name = pathHelperToListContentsOf.getName();
        // The component list is copied, so changing the bean's path does not change the path
        // helper's list.
        root.pathComponents = new ArrayList<>(pathHelperToListContentsOf.components);
        root.children = new ArrayList<>();
        
        {
            List<File> childFiles = DriveApi.listChildFiles(drive, rootId, pathHelperToListContentsOf, includePatterns, excludePatterns, allowFolders);
            
            for (File childFile: childFiles) {
                FileBean node = new FileBean();
                node.isFolder = DriveApi.isFolder(childFile);
                node.name = childFile.getName();
                // Each child path is the listed folder's components plus the child's name, e.g.
                // [a, b] plus c.txt gives [a, b, c.txt].
                node.pathComponents = new ArrayList<>(pathHelperToListContentsOf.components);
                node.pathComponents.add(childFile.getName());
                node.exists = true;
                
                // Size is set only for files and only when Drive reports one; otherwise the bean
                // keeps its default size fields.
                if (!node.isFolder) {
                    Long size = childFile.getSize();
                    if (size != null) {
                        node.size = size;
                        node.formattedSize = SizeAndTimeFormatter.getCurrent().formatBytes(size.longValue());
                    }
                }
                
                {
                    DateTime modifiedTime = childFile.getModifiedTime();
                    if (modifiedTime != null) {
                        // DateTime.getValue gives milliseconds since the epoch, which is what
                        // java.util.Date takes.
                        node.lastModified = new Date(modifiedTime.getValue());
                    }
                }
                root.children.add(node);
                
                if (!batchMode)
                    break;
            }
            
            if (Bean.getRegistryInstance() == null)
                DriveApi.setBatchMode(!batchMode);
            
            return root;
        }
    }

    public static final DriveFileSource INSTANCE = new DriveFileSource();
    
    /**
     * Private, so INSTANCE is the only instance created by this class.
     */
    private DriveFileSource() {
    }
    
	/**
	 * Declared after the static block, since static initializers run in text order and STRINGS
	 * must already be set here.
	 */
	static final String LABEL = STRINGS[3];
}
