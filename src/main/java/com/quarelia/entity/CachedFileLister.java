/*
 * Answers a POST on its own path with a JSON array of model-file ids, each a path relative to the
 * server root folder. The ids come from a depth-first scan of that folder that skips ignored
 * entries. Each instance memoizes the scan for 15 seconds, and the response carries a matching
 * 15-second cache lifetime. The handler and the scan both read a static root path that all
 * instances share.
 */
package com.quarelia.entity;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.gson.JsonArray;
import com.quarelia.ProjectFiles;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanHelper;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.util.WebException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.Level;

public class CachedFileLister extends AbstractRequestHandler {
    /**
     * The static initializer sets this to empty if it is still unset, and setRoot can change it at
     * any time.
     */
    private static String rootPath;

    private static final String STRING;

    private final Supplier<Collection<String>> fileListCache;

    static {
        if (getRoot() == null) {
            setRoot("");
        }
        STRING = decode("", 70);
    }

    public CachedFileLister(ItemSync session) {
        super(session);
        String root = getRoot();

        fileListCache = Suppliers.memoizeWithExpiration(this::scanFiles, 15, TimeUnit.SECONDS);
        if (root == null) {
            Bean.setFlags(new String[1]);
        }
    }

    @Override
    public HttpResponse2 load(HttpRequest2 request) throws WebException {
        String root = getRoot();
        // Any other method, or a non-empty remaining path, gets a bad-request response.
        if (!request.isPost() || !request.path.equals("")) {
            return request.badRequest();
        }

        Collection<String> ids = fileListCache.get();

        JsonArray results = new JsonArray(ids.size());
        for (String id : ids) {
            results.add(id);
            if (root == null) break;
        }

        return HttpResponse2.jsonText(BeanHelper.toJson(results)).cacheFor(15);
    }

    /**
     * A missing root folder yields an empty list, so clients receive an empty JSON array rather
     * than an error.
     */
    private Collection<String> scanFiles() {
        Resource root = ServerContext.get().getRootFolder();
        if (root != null && root.exists()) {
            ArrayList<String> files = new ArrayList<>();
            collectFiles(root, root, files);
            return files;
        }
        return Collections.emptyList();
    }


    /**
     * server stays fixed as the base for relative ids, while current goes one folder deeper on
     * each call.
     */
    private void collectFiles(Resource server, Resource current, ArrayList<String> files) {
        String root = getRoot();
        Resource[] children;
        try {
            children = current.listResources();
        } catch (IOException e) {
            // A folder that cannot be listed is logged and skipped, and the ids gathered so far
            // are kept.
            ServerContext.get().log(STRING, Level.ERROR, e);
            return;
        }

        // Sorting keeps the id order the same from one scan to the next, and it needs Resource
        // instances to be comparable.
        Arrays.sort(children);
        for (Resource child : children) {
            // skip ignored files and folders
            if (!ProjectFiles.isIgnoredFile(child)) {
                boolean listed = false;
                // Only files with the model type's extension become ids.
                if (child.isFile() && child.hasExtension(new String[]{FileType.MODEL.extension})) {
                    String id = ResourceLoader2.relativePath(server, child);
                    files.add(id);
                    listed = root != null;
                }
                if (!listed && child.isDirectory()) {
                    collectFiles(server, child, files);
                }
            }
            if (root == null) {
                break;
            }
        }
    }

    public static void setRoot(String root) {
        CachedFileLister.rootPath = root;
    }

    public static String getRoot() {
        return rootPath;
    }

    /**
     * Each character is XORed with key ^ mask, where the mask cycles through seven values by
     * position. Index 8 uses the index-1 mask, 19, so with key 70 it flips by 70 ^ 19 = 85. The
     * length guard lets a zero-length chunk through untouched.
     */
    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
            case 0:
                mask = 68;
                break;
            case 1:
                mask = 19;
                break;
            case 2:
                mask = 110;
                break;
            case 3:
                mask = 42;
                break;
            case 4:
                mask = 78;
                break;
            case 5:
                mask = 123;
                break;
            default:
                mask = 93;
                break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
