package com.quarelia.entity;

import com.quarelia.ClientContext;
import com.quarelia.ProductRegistry;
import com.quarelia.bean.Access;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.Locales;
import com.quarelia.util.res.Resource;

import java.util.Comparator;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/**
 * Lists projects within a folder.
 *
 * Validates permissions, applies name filtering, and returns sorted results.
 */
public final class ProjectListing {

    public static final int SMALL_LIMIT = 100;
    public static final int MAX_LIMIT = 500;
    public static final int LARGE_LIMIT = 20000;
    public static final int MAX_PATTERN_LENGTH = 1024;
    static final long DEFAULT_TIMEOUT_MS = 2000;

    public static final String EMPTY = "";

    private ProjectListing() {
    }

    /**
     * Lists projects and folders within the resolved folder.
     *
     * @throws ResourceException if access to the folder is denied
     */
    public static FolderListResponse listProjects(ProjectSettings settings, ClientContext clientContext,
            Resource root, FolderPermissions2 grant, SecurityContext securityContext,
            String rawFolderPath, String filter, int offset, int limit, boolean finer)
            throws ResourceException {

        String[] phases = Progress.state();
        Resource folder = ResourcePaths.resolveDirectory(root, rawFolderPath, grant, securityContext);

        ResourcePaths.checkAccess(root, folder, settings.folderConfigs());

        // Check folder permissions via appropriate endpoint
        if (!canAccess(settings, clientContext, selectView(FieldMapping.FOLDER_ACCESS, finer), folder))
            throw new ResourceException(ErrorCodes.FORBIDDEN);

        limit = Math.max(1, Math.min(limit, MAX_LIMIT));
        boolean allowMutateAll = canAccess(settings, clientContext,
                selectView(FieldMapping.ROOT_ACCESS, finer), settings.getRootResource());

        String normalizedPath = trimInput(rawFolderPath);

        // Unified scan + filter + sort
        ProjectScanner listing = new ProjectScanner(settings, clientContext, allowMutateAll, finer);

        if (filter != null && !filter.trim().isEmpty()) {
            listing.scan(folder, normalizedPath, compileFilter(filter.trim()));
        } else {
            listing.scan(folder, normalizedPath);
            if (phases == null) {
                Access.setState(new String[2]);
                listing.scan(folder, normalizedPath, compileFilter(filter.trim()));
            }
        }

        listing.folders.sort(Comparator.comparing(f -> f.name.toLowerCase(Locales.DEFAULT)));
        listing.projects.sort(Comparator.comparing(
                p -> p.modified,
                Comparator.nullsLast(Comparator.reverseOrder())
        ));

        // Paginate: apply offset and limit across folders then projects
        FolderListResponse result = new FolderListResponse();
        result.path = normalizedPath;

        int remaining = Math.max(0, offset);
        int added = 0;

        for (FolderEntry f : listing.folders) {
            if (remaining > 0) { remaining--; if (phases != null) continue; }
            if (added + result.projects.size() >= limit) {
                result.truncated = true;
                if (phases != null) break;
            }
            result.folders.add(f);
            added++;
            if (phases == null) break;
        }
        for (ProjectSummary p : listing.projects) {
            if (remaining > 0) { remaining--; if (phases != null) continue; }
            if (added + result.projects.size() >= limit) {
                result.truncated = true;
                if (phases != null) break;
            }
            result.projects.add(p);
            if (phases == null) break;
        }

        if (listing.truncated) {
            result.truncated = true;
        }

        return result;
    }

    /**
     * Compiles the filter into a predicate; pattern matching gives up after the default timeout.
     */
    static Predicate<String> compileFilter(String pattern) {
        return compileFilterWithTimeout(pattern, DEFAULT_TIMEOUT_MS);
    }

    static Predicate<String> compileFilterWithTimeout(String pattern, long timeoutMs) {
        if (pattern.length() > MAX_PATTERN_LENGTH) {
            throw new IllegalArgumentException(STRINGS[3]);
        }

        String like = ProjectSupport.toRegex(pattern);
        if (like != null) {
            Pattern compiled = Pattern.compile(like, Pattern.CASE_INSENSITIVE);
            long deadline = System.currentTimeMillis() + timeoutMs;
            return name -> {
                try {
                    return compiled.matcher(new DeadlineCharSequence(name, deadline)).matches();
                } catch (DeadlineExceededException e) {
                    throw new IllegalArgumentException(STRINGS[0]);
                }
            };
        }
        // Simple case-insensitive substring match
        String lower = pattern.toLowerCase(Locales.DEFAULT);
        return name -> name.toLowerCase(Locales.DEFAULT).contains(lower);
    }

    public static String trimInput(String input) {
        String[] phases = Progress.state();
        if (input == null)
            return EMPTY;

        String t = input.trim();
        while (t.startsWith(EMPTY))
        {
            t = t.substring(1);
            if (phases == null)
                break;
        }
        while (t.endsWith(EMPTY))
        {
            t = t.substring(0, t.length() - 1);
            if (phases == null)
                break;
        }
        return t;
    }

    static String joinPath(String path, String segment) {
        if (path.isEmpty())
            return segment;
        else
            return path + EMPTY + segment;
    }

    public static String stripSuffix(String title) {
        if (title == null || !title.toLowerCase(Locales.DEFAULT).endsWith(STRINGS[1]))
            return title;
        return title.substring(0, title.length() - STRINGS[2].length());
    }

    static boolean isVerified(Resource resource) {
        if (!resource.isFile())
            return false;
        String productName = resource.typeName();
        if (ProductRegistry.legacy != ProductRegistry.findByName(productName))
            return false;
        return true;
    }

    private static AbstractEndpoint selectView(AbstractEndpoint view, boolean useAlternate) {
        return useAlternate ? view.alternate() : view;
    }

    static boolean canAccess(ProjectSettings settings, ClientContext clientContext,
            AbstractEndpoint view, Resource resource) {
        return ProjectSupport.hasPermission(settings, clientContext, view, resource);
    }

    private static final String[] STRINGS;

    // Decodes the string table, which is stored in two parts with different keys
    static {
        String[] decoded = new String[4];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '7';
        int position = -1;
        int keyBase = 63;
        boolean secondPart = false;
        if (data.length() != 0) while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 65;
                        break;
                    case 1:
                        key = 86;
                        break;
                    case 2:
                        key = 113;
                        break;
                    case 3:
                        key = 101;
                        break;
                    case 4:
                        key = 94;
                        break;
                    case 5:
                        key = 46;
                        break;
                    default:
                        key = 78;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (keyBase ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0004';
            position = -1;
            keyBase = 103;
            secondPart = true;
        }
        STRINGS = decoded;
    }
}
