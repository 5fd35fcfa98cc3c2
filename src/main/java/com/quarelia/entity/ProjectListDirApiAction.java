/*
 * Serves the project API's directory listing: an HTTP request for a project directory passes an
 * ordered series of gate checks and, if all pass, goes to a model provider that builds the
 * response. The constructor derives the target directory request from the incoming request plus a
 * directory name. open runs the gates one by one; each failure logs the request path and directory
 * and returns 403 with text taken from the MESSAGES table. That table is built once in a static
 * initializer that XOR-decodes length-prefixed chunks of encoded text. Responses are marked
 * non-cacheable.
 */
package com.quarelia.entity;

import com.quarelia.FeatureFlags;
import com.quarelia.FeatureGuard;
import com.quarelia.ent.omniserver.ServerOptions;
import com.quarelia.util.FeatureGate;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.StringTableException;
import com.quarelia.util.res.Resource;

import java.io.FileNotFoundException;
import java.io.IOException;

@ResourceDescription("Project api - list")
@RequiresPermission(Permission2.LIST_DIRECTORY)
@ResourceAnnotation
@Api(ApiType.PROJECT_API)
public class ProjectListDirApiAction extends BaseResource {

    /**
     * Resource this action lists; getResource returns it and open passes it to the handler.
     */
    private final Resource directoryResources;
    /**
     * Produces the listing response once every gate in open has passed.
     */
    private final ModelProvider directoryResponder;
    /**
     * The incoming request with dirName appended to its path; it appears in error logs and is the
     * handler's target directory.
     */
    private final HttpRequest2 projectDir;
    private final PrefixedLogger2 logger;
    /**
     * Text for log lines and 403 bodies, looked up by index; filled once by the static initializer
     * below.
     */
    private static final String[] MESSAGES;

    // Builds the message table from its encoded form
    static {
        // Entries are stored in chunk order at count, so MESSAGES[i] holds the i-th decoded chunk.
        String[] decoded = new String[10];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        // Length of the first chunk; each later chunk's length is read from the character just
        // before that chunk.
        char chunkLength = '(';
        int offset = -1;
        if (encodedLength == 0) { MESSAGES = decoded; } else outer: while (true) {
            int seed = 75;
            offset++;
            // offset has just been moved past the length character, so the chunk starts here.
            String chunk = encoded.substring(offset, offset + chunkLength);
            int phase = -1;
            while (true) {
                int currentPhase = phase;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int key = seed;
                int stage;
                if (charCount <= 1) {
                    stage = 0;
                } else {
                    stage = 1;
                }
                while (true) {
                    if (stage != 0) {
                        int remaining = limit;
                        limit = remaining;
                        if (remaining <= position) {
                            String value = new String(buffer).intern();
                            // The phase decides what follows a finished chunk. Phase 0 stores the
                            // chunk, then either reads the next length or publishes the table and
                            // stops. Other phases store the chunk too, and once their text is used
                            // up they switch to a second encoded source with its own seed and
                            // first length.
                            switch (currentPhase) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        break;
                                    }
                                    MESSAGES = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '2';
                                    offset = -1;
                                    break;
                            }
                            // The second source is decoded with a different seed and in phase 0,
                            // so its last chunk ends the whole loop.
                            seed = 34;
                            offset++;
                            chunk = encoded.substring(offset, offset + chunkLength);
                            phase = 0;
                            break;
                        }
                        stage = 0;
                        continue;
                    }
                    int xorKey = key;
                    char[] target = buffer;
                    int slot = position;
                    while (true) {
                        char[] out = target;
                        int outSlot = slot;
                        int outKey = xorKey;
                        char original = target[slot];
                        int mask;
                        // Each character is XORed with the seed and with a mask picked by its
                        // index modulo 7, so the result depends on both the seed and the position.
                        switch (position % 7) {
                            case 0:
                                mask = 95;
                                break;
                            case 1:
                                mask = 43;
                                break;
                            case 2:
                                mask = 79;
                                break;
                            case 3:
                                mask = 64;
                                break;
                            case 4:
                                mask = 7;
                                break;
                            case 5:
                                mask = 13;
                                break;
                            default:
                                mask = 69;
                                break;
                        }
                        out[outSlot] = (char) (original ^ (outKey ^ mask));
                        position++;
                        // With a nonzero seed this ends after one character, and control returns
                        // to the check that stops once position reaches the chunk length.
                        if (key != 0) {
                            stage = 1;
                            break;
                        }
                        xorKey = key;
                        target = buffer;
                        slot = key;
                    }
                }
            }
        }
    }

    /**
     * open reads peerName, project and securityContext, which are inherited from BaseResource
     * rather than set here; only the request and settings are handed to the base class.
     */
    protected ProjectListDirApiAction(HttpRequest2 peerName, String dirName,
            ProjectSettings settings, ModelProvider directoryResponder,
            Resource directoryResources, PrefixedLogger2 logger) {
        super(peerName, settings);
        this.directoryResources = directoryResources;
        this.directoryResponder = directoryResponder;
        this.projectDir = peerName.withPathSuffix(dirName);
        this.logger = logger;
    }

    @Override
    protected HttpResponse2 open() throws IOException, FileNotFoundException, StringTableException {
        // Requests that the feature gate claims are answered by the gate itself, before any
        // permission check runs.
        if(FeatureGate.isApplicable(peerName))    return FeatureGate.parseRequest(peerName);

        {
            // The gates run in a fixed order and the first failure wins: full-scheduler
            // capability, the project's enableProjectApi option, the platform and restricted-mode
            // pair, then the primary flag. Each failure passes false as the response flag.
            if(!FeatureGuard.canUseFullScheduler()) {
                logger.logError(MESSAGES[5]+peerName.path+MESSAGES[4]+projectDir);
                return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, MESSAGES[8], false);
            }
            if(!project.options.enableProjectApi) {
                logger.logError(MESSAGES[7]+peerName.path+MESSAGES[6]+projectDir);
                return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, MESSAGES[1], false);
            }
        }

        // Listing is refused when the platform is supported and the server is not in restricted
        // mode. Restricted mode, or an unsupported platform, lets the request through to the last
        // gate.
        if(FeatureFlags.isPlatformSupported() && !ServerOptions.defaults.isRestrictedMode()) {
            logger.logError(MESSAGES[2]+peerName.path+MESSAGES[6]+projectDir);
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, MESSAGES[3], false);
        }
        {
        if(!FeatureGuard.isPrimaryFlagSet()) {
            logger.logError(MESSAGES[0]+peerName.path+MESSAGES[6]+projectDir);
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, MESSAGES[9], false);
        }
        }

        // Reached only after all four gates pass; the handler's response is returned unchanged.
        HttpResponse2 response = this.directoryResponder.handle(logger, projectDir, directoryResources, project, securityContext);

        return response;
    }

    @Override
    protected Resource getResource() throws IOException, StringTableException {
        return directoryResources;
    }

    @Override
    protected Resource getFallbackResource() {
        // The root resource is read from the inherited project on each call rather than stored.
        return project.getRootResource();
    }

    @Override
    public boolean isCacheable() {
        // Returns false unconditionally, so listing responses are never marked cacheable.
        return false;
    }
}
