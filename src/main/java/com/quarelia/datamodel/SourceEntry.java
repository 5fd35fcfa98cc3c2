/*
 * Records a library source from a ResourceRequest. It keeps the endpoint name, the request's query
 * and path as category and sub-category, and a LibraryBlockMeta built from the same fields.
 * sourceId is a fingerprint of block options converted from the request, and isChanged compares
 * later options against that fingerprint.
 */
package com.quarelia.datamodel;

import com.quarelia.LibraryBlockMeta;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;

public class SourceEntry {
    public final int sourceId;
    public final String name;
    public final String category;
    public final String subCategory;
    public final LibraryBlockMeta info;
    public final boolean scanSubfolders;

    public SourceEntry(ResourceRequest request, boolean scanSubfolders) throws ValidationException {
        this.name = request.endpoint.name;
        // Checked before the fingerprint is computed, so a nameless request fails without any
        // block conversion.
        if(this.name == null) {
            throw new ValidationException(Messages.get(missingNameMessage));
        }
        // scanSubfolders goes into the fingerprint, so the same request with a different scan flag
        // gets a different id unless the fingerprints collide.
        this.sourceId = computeSourceId(request, scanSubfolders);
        this.category = request.query;
        this.subCategory = request.path;
        this.info = toInfo(request);
        this.scanSubfolders = scanSubfolders;
    }

    private static int computeSourceId(ResourceRequest request, boolean scanSubfolders) {
        LibraryBlockOptions blockOptions = BlockConverter.INSTANCE.convert(request.endpoint, request.name, request.token, request.query, request.path, scanSubfolders);
        return BlockConverter.INSTANCE.fingerprint(blockOptions);
    }

    private static LibraryBlockMeta toInfo(ResourceRequest request) {
        LibraryBlockMeta info = new LibraryBlockMeta();
        info.category = request.query;
        info.subCategory = request.path;
        info.icon = request.endpoint.icon;
        info.name = request.endpoint.name;
        info.path = request.token;
        // The entry is marked removable when its path, the request token, passes the
        // demo-directory check.
        info.isRemovable = DemoFolder.isDemoDirectory(info.path);
        return info;
    }

    /**
     * Differences in the options count as changes only when they alter the fingerprint. Options
     * with equal fingerprints count as unchanged.
     */
    public boolean isChanged(LibraryBlockOptions blockOptions) {
        return this.sourceId != BlockConverter.INSTANCE.fingerprint(blockOptions);
    }

    /**
     * Built once at class load and looked up through Messages.get when the endpoint name is null.
     */
    private static final String missingNameMessage;
    static {
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 125;
                    break;
                case 4:
                    key = 63;
                    break;
                case 5:
                    key = 43;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (48 ^ key));
            i++;
        } while (i < chars.length);
        missingNameMessage = new String(chars).intern();
    }
}
