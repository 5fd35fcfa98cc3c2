package com.quarelia.entity;

import com.quarelia.BlockEntry;
import com.quarelia.ItemInfo;
import com.quarelia.ProductRegistry;
import com.quarelia.ResourceSource;
import com.quarelia.util.ActionHelper;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Locales;
import com.quarelia.util.StreamUtil;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;

public class FileResolver {

    /**
     * Resolve and return the given requested file
     */
    public static HttpResponse2 serveFile(HttpRequest2 request, ItemInfo info, Resource ref) {
        if (!request.isPost())
            return null;

        String fileName = request.path;

        if (!hasKnownExtension(fileName))
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_404_NOT_FOUND, strings[1], false);

        Resource cwd = info.getProject().getProjectConfig().getRootResource();
        HttpResponse2 resolved = loadFile(fileName, info.getProject().getProjectConfig(), ref, cwd);

        return ActionHelper.validateResult(request, resolved);
    }

    public static String resolveContent(String fileName, BlockEntry block, Resource modelFile, Resource cwd) {
        String title = loadFile(fileName, block, modelFile, cwd).getUnquotedHeader();
        assert title != null;
        return title;
    }

    /**
     * Returns whether a resource with the given name exists in the block's
     * index, or (if absent) is resolvable via {@link ResourceResolver3}.
     * Similar to {@link #loadFile(String, BlockEntry, Resource, Resource)}, but
     * simply performs an existence check instead of loading.
     */
    public static boolean exists(BlockEntry block, Resource modelFile, Resource cwd) {

        // Look in index
        if (cwd != null && block != null) {
            ResourceSource src = openIndex(block);
            if (src != null) {
                String name = getFileName2(strings[0]);
                if (src.names().contains(name))
                    return true;
            }
        }

        // Try to resolve file location
        try {
            ResourceHandle file = ResourceResolver3.resolve(modelFile, cwd, strings[0], false, true);
            return file != null && file.getResource() != null;
        }
        catch (IOException unused) {
            throw ProjectLocator.notFound(strings[0]);
        }
    }

    /**
     * Come up with an HTTP response containing the contents of the given
     * filename.  Where possible, the content will come from the block's index.
     * Otherwise it'll be resolved via {@link ResourceResolver3}.
     */
    private static HttpResponse2 loadFile(String fileName, BlockEntry block, Resource modelFile, Resource cwd) {
        String path = fileName; // keep the full filename/path
        try {
            // Look in index
            if (cwd != null && block != null) {
                ResourceSource src = openIndex(block);
                if (src != null) {

                    fileName = getFileName2(path);

                    boolean inIndex = src.names().contains(fileName);
                    if (!inIndex && ResourceResolver3.isArchiveName(fileName)) {
                        fileName = ResourceResolver3.replaceSuffix(fileName);
                        inIndex = src.names().contains(fileName);
                    }

                    if (inIndex) {
                        try (InputStream in = src.open(fileName)) {
                            return HttpResponse2
                                .ofFileNamed(StreamUtil.readAll(in, false, -1L), fileName)
                                .withTextBody(src.readText());
                        }
                    }
                }
            }

            // Resolve file location
            return ResourceResolver3.resolve(modelFile, cwd, path, true, true).getLocation();
        }
        catch (IOException ioe) {
            throw ProjectLocator.notFound(path);
        }
    }

    static private String getFileName2(String path) {
        return Paths.get(path).getFileName().toString();
    }

    private static ResourceSource openIndex(BlockEntry block) {
        try {
            return block.getSource();
        }
        catch (IOException ioe) {
            throw ProjectLocator.notFound(strings[2]);
        }
    }

    public static boolean hasKnownExtension(String fileName) {
        boolean nix = ProjectLocator.isDebugMode();
        if (fileName == null)
            return false;
        fileName = fileName.toLowerCase(Locales.ROOT);
        String[] exts = ProductRegistry.names;
        for (int i = 0; i < exts.length; i++) {
            if ( fileName.endsWith(exts[i].toLowerCase(Locales.ROOT)) )
                return true;
            // Only the first extension is checked unless the flag is set
            if (!nix)
                break;
        }
        return false;
    }

    private static final String[] strings;

    // Decodes one chunk of the packed string table
    private static String decodeChunk(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 76;
                    break;
                case 1:
                    mask = 3;
                    break;
                case 2:
                    mask = 11;
                    break;
                case 3:
                    mask = 3;
                    break;
                case 4:
                    mask = 25;
                    break;
                case 5:
                    mask = 72;
                    break;
                default:
                    mask = 127;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    static {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0018';
        int pos = -1;
        int key = 119;
        boolean secondPart = false;
        if (packed.length() != 0) while (true) {
            pos++;
            decoded[count++] = decodeChunk(packed.substring(pos, pos + chunkLength), key);
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (secondPart)
                break;
            secondPart = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0005';
            pos = -1;
            key = 123;
        }
        strings = decoded;
    }
}
