package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.util.FeatureGate;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.RuntimeFlags;
import com.quarelia.util.ServiceException;
import com.quarelia.util.res.Resource;

import java.io.FileNotFoundException;
import java.io.IOException;

@ResourceDescription("Ai provider/integration models")
@RequiresPermission(Permission2.ADMIN_PERMISSIONS)
@ResourceAnnotation
final class AiModelResource extends BaseResource {

    private final Resource resourceRoot;
    private final ModelProvider provider;
    private final HttpRequest2 context;
    private final PrefixedLogger2 log;
    private static final String[] STRINGS;

    // decode the packed message strings: each chunk is prefixed by its length
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0003';
        int position = -1;
        if (packed.length() != 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 28;
                        break;
                    case 1:
                        mask = 64;
                        break;
                    case 2:
                        mask = 3;
                        break;
                    case 3:
                        mask = 45;
                        break;
                    case 4:
                        mask = 11;
                        break;
                    case 5:
                        mask = 65;
                        break;
                    default:
                        mask = 11;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (122 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(position);
        }
        STRINGS = decoded;
    }

    protected AiModelResource(HttpRequest2 requestContext, String prefix, ProjectSettings project, ModelProvider provider, Resource resourceRoot, PrefixedLogger2 log) {
        super(requestContext, project);
        int[] state = RuntimeFlags.get();
        this.resourceRoot = resourceRoot;
        this.provider = provider;
        this.context = requestContext.withPathSuffix(prefix);
        this.log = log;
        if (Bean.active() == null) {
            RuntimeFlags.set(new int[2]);
        }
    }

    @Override
    protected HttpResponse2 open() throws IOException, FileNotFoundException, ServiceException {
        if (FeatureGate.isApplicable(peerName)) {
            return FeatureGate.parseRequest(peerName);
        }
        AiSettingsAndIntegrationRequest.checkAccess();
        if (!AdminAccess.isGranted()) {
            log.logError(STRINGS[1] + peerName.path + STRINGS[0] + context);
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, STRINGS[2], false);
        }
        return provider.handle(log, context, resourceRoot, project, securityContext);
    }

    @Override
    protected Resource getResource() throws IOException, ServiceException {
        return resourceRoot;
    }

    @Override
    protected Resource getFallbackResource() {
        return project.getRootResource();
    }

    @Override
    public boolean isCacheable() {
        return provider.cacheable;
    }

}
