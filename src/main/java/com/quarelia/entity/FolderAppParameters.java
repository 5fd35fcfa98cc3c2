/*
 * Admin-only handler that replaces the webroot's app parameter registry with one sent by the
 * client, then replies with a directory listing. open builds a server context and passes it to
 * applyUpdate. applyUpdate checks the request and refuses the change if the server's parameters no
 * longer match the client's original snapshot. Otherwise it pushes the new registry as a whole
 * file. Messages come from a string table built once at class load, and open turns each handled
 * failure type into a response.
 */
package com.quarelia.entity;

import com.quarelia.AppParameter;
import com.quarelia.ParameterManager;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.UserException;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@ResourceDescription("Folder app parameters")
@RequiresPermission(Permission2.ADMIN_SERVER_GLOBAL)
public class FolderAppParameters extends RemoteResource<FolderAppParametersRequest> {
    /**
     * Four slots that the static initializer fills in parse order; applyUpdate reads indices 0 to
     * 3 as messages.
     */
    private static final String[] STRINGS;

    // decodes the string table: chunks prefixed by their length, in two groups with their own keys
    static {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Each chunk's length comes before it. Here the first length is 46, so the first chunk
        // spans offsets 0 to 45, offset 46 holds the next length, and the next chunk begins at 47.
        int chunkLength = '.';
        int offset = -1;
        // Starting offset at -1 lets the increment at the top of the loop both begin at 0 and step
        // past each length character.
        if (packed.length() != 0) while (true) {
            offset++;
            decoded[count++] = decode(packed.substring(offset, offset + chunkLength), 23);
            offset += chunkLength;
            if (offset >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        packed = "";
        packedLength = ""
                .length();
        // The second group repeats the same parse with its own first length and key, and it keeps
        // filling decoded where the first group stopped.
        chunkLength = '\u0095';
        offset = -1;
        if (packed.length() != 0) while (true) {
            offset++;
            decoded[count++] = decode(packed.substring(offset, offset + chunkLength), 70);
            offset += chunkLength;
            if (offset >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        STRINGS = decoded;
    }

    public FolderAppParameters(HttpRequest2 request, ProjectSettings project) throws HttpException {
        super(request, PathMatchMode.LAST_FOLDER_THAT_EXISTS, project);
    }

    @Override
    public HttpResponse2 open() throws IOException, FileNotFoundException, HttpException {
        FolderAppParametersRequest args = restObject;
        ServerContext context = createContext(project, this.peerName, this.project.getRootResource(), getRemoteDir(), securityContext);
        try {
            String error = applyUpdate(args, context);
            DirectoryListingResponse res = DirectoryListingResponse.success(TemplateFolderPermissionChecker.listDirectory(context, true), error, null);
            res.showResponseInDialog = true;
            return res.toResponse(this.peerName);
        } catch (com.quarelia.util.ApiException2 e) {
            return e.failure;
        } catch (HttpException e) {
            return e.code;
        } catch (UserException e) {
            return DirectoryListingResponse.failure(e.getMessage(), (String)null).toResponse(this.peerName);
        }
    }

    private String applyUpdate(final FolderAppParametersRequest args, final ServerContext context) throws IOException, UserException, HttpException {
        if (!args.forWebroot) {
            throw new UnsupportedOperationException();
        }
        if (args.registry == null) {
            throw new HttpException(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[1]);
        }

        // check not overwriting newer changes
        {
            // Both lists are sorted by name, so order alone never counts as a difference. Any
            // other mismatch throws a UserException, which open turns into a failed listing.
            List<AppParameter> currentVar = new ArrayList<>(ParameterManager.INSTANCE.getRegistry().params);
            currentVar.sort(NAME_COMPARATOR);

            // Sorting this new ArrayList leaves the params list it was built from untouched.
            List<AppParameter> expectedVar = new ArrayList<>(BeanUtils3.copyBean(args.origRegistry).params);
            expectedVar.sort(NAME_COMPARATOR);

            if (!BeanUtils3.equalBeans(currentVar, expectedVar)) {
                throw new UserException(STRINGS[2]);
            }
        }

        switch (args.updateType) {
        case WHOLE_FILE:
            // Only whole-file updates are applied: the new registry is pushed with the context's
            // base folder.
            ParameterManager.INSTANCE.pushParameters(args.registry, context.baseFolder.resolve());
            return STRINGS[0];
        case PATCH:
            throw new UnsupportedOperationException();
        default:
            throw new UnsupportedOperationException(STRINGS[3] + args.type);
        }
    }

    private static final Comparator<? super AppParameter> NAME_COMPARATOR = (x,y) -> com.quarelia.util.LongCompare.compare(x.name, y.name);

    @Override
    public boolean isCacheable() {
        return false;
    }

    /**
     * Uses the same positional XOR as CachedFileLister but with its own masks. With key 23 at
     * index 0, each character flips by 23 ^ 89 = 78.
     */
    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
            case 0:
                mask = 89;
                break;
            case 1:
                mask = 65;
                break;
            case 2:
                mask = 42;
                break;
            case 3:
                mask = 76;
                break;
            case 4:
                mask = 69;
                break;
            case 5:
                mask = 87;
                break;
            default:
                mask = 28;
                break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

}
