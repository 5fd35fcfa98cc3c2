package com.quarelia.entity;

import com.quarelia.UserContext;
import com.quarelia.DeleteLibraryBlockResponse;
import com.quarelia.LibraryBlock;
import com.quarelia.SeeAlso;
import com.quarelia.datamodel.DemoFolder;
import com.quarelia.datamodel.ExportService;
import com.quarelia.datamodel.Log;
import com.quarelia.util.ApiException2;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.HttpMethod2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * Handles requests to delete a folder.
 */
public class FolderDeleteAction extends ApiAccessRule {

    private static final String[] strings;
    static {
        // Decode the string table from its two encoded batches
        String[] table = new String[4];
        int count = decode(table, 0, "", '6', 127);
        decode(table, count, "", ')', 58);
        strings = table;
    }

    /**
     * Decodes the length-prefixed entries of the encoded text into the table,
     * starting at the given index, and returns the next free index.
     */
    private static int decode(String[] table, int index, String encoded, char firstLength, int key) {
        if (encoded.isEmpty()) return index;
        int[] masks = {99, 74, 30, 91, 45, 11, 63};
        int position = 0;
        int length = firstLength;
        while (true) {
            char[] chars = encoded.substring(position, position + length).toCharArray();
            int i = 0;
            do {
                chars[i] = (char) (chars[i] ^ (key ^ masks[i % 7]));
                i++;
            } while (i < chars.length);
            table[index++] = new String(chars).intern();
            position += length;
            if (position >= encoded.length()) {
                return index;
            }
            length = encoded.charAt(position);
            position++;
        }
    }

    /**
     * Return true if this action can handle the given request, else return
     * false.
     *
     * @param httpRequest the request to be handled
     * @param resourceName the name of the requested resource
     * @return true if this action can handle the given request
     */
    @Override
    public boolean matches(HttpRequest2 httpRequest, String resourceName) {
        // Only handle DELETE requests...
        if (httpRequest.parseMethod()==HttpMethod2.DELETE) {
            // ...and only for demo directories
            if (DemoFolder.isDemoDirectory(resourceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Delete the demo folder named by the request. The response's success
     * flag is set once the folder has been walked and deleted. Throws an
     * exception if the request is not permitted.
     *
     * @param user the user who is asking to delete the folder
     * @param httpRequest the delete request
     * @param dataModelSync supplies the folder permissions
     * @param resourceName the name of the folder to delete
     * @return the delete response
     */
    @Override
    @SeeAlso("java.nio.file.Files.walk(java.nio.file.Path, java.nio.file.FileVisitOption[])")
    public LibraryBlock createResponse(UserContext user, HttpRequest2 httpRequest, ItemSync dataModelSync, String resourceName) {
        // Refuse while the export service reports it is disabled
        if (ExportService.isDisabled()) {
            throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.lookup(strings[1]));
        }
        // If the user is Global Administrator, then permit deletion...
        FolderPermissions2 folderPermissions = dataModelSync.getPermissions();
        if (folderPermissions.canAdminServerGlobal()) {
            if (user.projectEditor) {
                DeleteLibraryBlockResponse response = new DeleteLibraryBlockResponse();
                if (DemoFolder.isDemoDirectory(resourceName)) {
                    final Path path = DemoFolder.getDemoPath();
                    try (Stream<Path> map = Files.walk(path)) {
                        map.sorted(Comparator.reverseOrder())
                            .map(Path::toFile)
                            .forEach(File::delete);
                        response.success = true;
                    } catch (IOException ex) {
                        Log.warn(strings[2] + resourceName);
                        ErrorReporter2.report(ex);
                    }
                }
                return response;
            }
            else {
                throw new ApiException2(HttpStatus2.CODE_403_FORBIDDEN, Messages.lookup(strings[0]));
            }
        } else {
            throw new ApiException2(HttpStatus2.CODE_403_FORBIDDEN, Messages.lookup(strings[3]));
        }
    }

}
