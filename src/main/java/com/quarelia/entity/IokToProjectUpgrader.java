/*
 * A remote resource that converts an IOK entry under the project base directory into a project
 * file. open runs a chain of checks, and each one can return a localized error response: edition,
 * read-only remote directory, bad or out-of-base path, missing source, non-builtin name, and
 * existing target. Only then does it run the converter as a callback passed to performWrite. A
 * non-null callback result becomes the response; otherwise a confirmation naming the source and
 * target is streamed. The message texts come from a static table built at class load.
 */
package com.quarelia.entity;

import static com.quarelia.util.HttpResponse2.textWithFlag;
import static com.quarelia.util.Messages.localize;

import com.quarelia.FeatureGuard;
import com.quarelia.ReservedNames;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.ServiceException;
import com.quarelia.util.TextUtil;
import com.quarelia.util.UserException;
import com.quarelia.util.res.Resource;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.stream.Collectors;

@ResourceDescription("Upgrades IOK to Project file")
@RequiresPermission(Permission2.FILE_MANAGEMENT)
public class IokToProjectUpgrader extends RemoteResource<ListDirectoryAppRequest> {
    /**
     * Message texts indexed by open and its callback, filled by the static block below.
     */
    private static final String[] messages;

    public IokToProjectUpgrader(HttpRequest2 request, ProjectSettings projectSettings) throws ServiceException, com.quarelia.util.HttpException {
        // Paths are matched with LAST_FOLDER_THAT_EXISTS mode.
        super(request, PathMatchMode.LAST_FOLDER_THAT_EXISTS, projectSettings);
    }

    @Override
    public HttpResponse2 open() throws IOException, FileNotFoundException, ServiceException, com.quarelia.util.HttpException {
    	// Only when FeatureGuard reports the restricted edition does the request go on; otherwise
    	// it gets 403.
    	if (!FeatureGuard.isRestrictedEdition()) {
    		return textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, localize(messages[8]), false);
    	}
        Resource resource = getRemoteDir();
        if (resource.isReadOnly()) {
            return textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, localize(messages[0]), false);
        }
        // A null from normalizePath gives the same 400 message as a source outside the base
        // directory.
        String path = normalizePath(this.restObject.path);
        if (path == null) {
            return textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, localize(messages[7]), false);
        }
        final Resource source = this.resolvePath(path);
        if (source == null || !source.exists()) {
            return textWithFlag(HttpStatus2.CODE_404_NOT_FOUND, localize(messages[2]), false);
        }
        // An existing source is still rejected unless it lies inside the base directory.
        if (!source.isInside(this.getBaseDir())) {
            return textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, localize(messages[7]), false);
        }
        // Only resources that ReservedNames reports as built-in are upgraded.
        if (!ReservedNames.isBuiltinName(source)) {
            return textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, localize(messages[3]), false);
        }
        final Resource target = IokProjectConverter.targetFor(source);
        // An existing target is never overwritten; the request stops with 400.
        if (target.exists()) {
            return textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, localize(messages[6]), false);
        }
        // The target and base directory go to performWrite together with the conversion callback;
        // a non-null result is returned as the response.
        final HttpResponse2 result = this.performWrite(target, this.getBaseDir(), false, () -> {
            try {
                final IokProjectConverter converter = new IokProjectConverter(source);
                if (!converter.isConvertible()) {
                    // The message is the localized header, then a separator fragment, then one
                    // prefixed line per blocking resource path, joined by TextUtil.join; this is
                    // the only error sent with the flag set to true.
                    return textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, localize(IokToProjectUpgrader.messages[1]) + IokToProjectUpgrader.messages[4] + TextUtil.join(converter.getBlockingResources().stream().map(blocking -> IokToProjectUpgrader.messages[5] + blocking.getPath()).collect(Collectors.toCollection(ArrayList::new))), true);
                }
                // Two passes run on the same converter, true first and then false; a UserException
                // from either gives 400 with its message.
                converter.convert(true);
                converter.convert(false);
            }
            catch (UserException e) {
                return textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, e.getMessage(), false);
            }
            catch (Exception thrown) {
                // Any other exception is only logged, and the callback then returns null, just as
                // it does on success.
                ErrorLogger.log(thrown);
            }
            return null;
        });
        if (result != null) {
            return result;
        }
        // The confirmation message is formatted with the source and target paths and streamed
        // against the remote directory to the requesting peer.
        return openStream(Messages.format(IokToProjectUpgrader.messages[9], source.getPath(), target.getPath()), this.getRemoteDir(), null).toResponse(this.peerName);
    }

    @Override
    public boolean isCacheable() {
        return true;
    }
    
    // Decodes the string table used by this class; it is stored in two parts with different keys.
    static {
        // Ten slots, filled in order by the first part and then the second.
        final String[] decoded = new String[10];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0013';
        int offset = -1;
        // The key for the first part; the second part uses 106, set below.
        int key = 5;
        boolean secondPart = false;
        if (encoded.length() != 0) while (true) {
            offset++;
            final char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 51;
                        break;
                    case 1:
                        mask = 76;
                        break;
                    case 2:
                        mask = 87;
                        break;
                    case 3:
                        mask = 32;
                        break;
                    case 4:
                        mask = 12;
                        break;
                    case 5:
                        mask = 118;
                        break;
                    default:
                        mask = 85;
                        break;
                }
                // Each char is XORed with the part's key combined with a mask that cycles every 7
                // positions.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            // When the first part ends, the variables are reset for the second part with its own
            // chunk length and key; the loop ends after the second part.
            if (secondPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '/';
            offset = -1;
            key = 106;
            secondPart = true;
        }
        messages = decoded;
    }
}
