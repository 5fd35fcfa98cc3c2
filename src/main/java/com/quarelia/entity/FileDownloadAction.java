package com.quarelia.entity;

import com.quarelia.util.FeatureGate;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.ResourceException;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A CKS action that downloads a file.
 */
@ResourceDescription("CKS action")
@RequiresFeature(Feature.FILE_MANAGEMENT)
@ResourceAnnotation
final class FileDownloadAction extends BaseResource {

    private static final String[] messages;
    static {
        // Decode the string table
        String[] table = new String[3];
        decode(table, 0, "", '9', 102);
        messages = table;
    }

    /**
     * Decodes the length-prefixed entries of the encoded text into the table,
     * starting at the given index, and returns the next free index.
     */
    private static int decode(String[] table, int index, String encoded, char firstLength, int key) {
        if (encoded.isEmpty()) return index;
        int[] masks = {90, 36, 127, 84, 46, 102, 93};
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

    private final com.quarelia.util.res.Resource resource;
    private final ModelProvider resolver;
    private final HttpRequest2 path;
    private final PrefixedLogger2 progressLog;

    /**
     * @param httpRequest The HTTP request.
     * @param path The requested path, appended to the request.
     * @param settings The project settings.
     * @param resolver The resolver which provides the download.
     * @param baseResource The resource represented by the resolver.
     * @param progressLog The log for reporting refused downloads.
     */
    protected FileDownloadAction(HttpRequest2 httpRequest, String path, ProjectSettings settings, ModelProvider resolver, com.quarelia.util.res.Resource baseResource, PrefixedLogger2 progressLog) {
        super(httpRequest, settings);
        this.resource = baseResource;
        this.resolver = resolver;
        this.path = httpRequest.withPathSuffix(path);
        this.progressLog = progressLog;
    }

    @Override
    protected HttpResponse2 open() throws IOException, FileNotFoundException, ResourceException {
        if (FeatureGate.isApplicable(this.peerName)) {
            return FeatureGate.parseRequest(this.peerName);
        }

        // Only users allowed to manage files may download.
        if (!this.folderPermissions.canManageFiles()) {
            progressLog.logError(messages[2] + this.peerName.path + messages[1] + this.path);
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, messages[0], false);
        }
        return resolver.handle(progressLog, path, resource, project, securityContext);
    }

    @Override
    protected com.quarelia.util.res.Resource getResource() throws IOException, ResourceException {
        // openFile is overridden, so this only supplies the resource given at construction.
        return resource;

    }

    @Override
    protected com.quarelia.util.res.Resource getFallbackResource() {
        return this.project.getRootResource();
    }

    @Override
    public boolean isCacheable() {
        return resolver.cacheable;
    }
}
