package com.quarelia.entity;

import static java.util.Locale.ENGLISH;

import com.quarelia.FeatureFlags;
import com.quarelia.ClientContext;
import com.quarelia.ClientGuard;
import com.quarelia.RuntimeEnv;
import com.quarelia.ent.omniserver.ErrorHandler2;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.TextUtil;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceFileUtils;
import com.quarelia.util.res.ResourceLoader2;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

public class ResolvedResource  {

    private static final String[] STRINGS;

    private static final boolean caseRedirectEnabled;

    static {
        String[] decoded = new String[15];
        int count = decodeStrings("", '!', 93, decoded, 0);
        decodeStrings("", '\u000b', 73, decoded, count);
        STRINGS = decoded;
        caseRedirectEnabled = !RuntimeEnv.getBooleanProperty(STRINGS[1], false);
    }

    public Resource resource;
    public String path;
    public boolean pathRedirected = false;

    public ResolvedResource(ProjectSettings s, String path, PathMatchMode mode, HttpRequest2 httpRequest, boolean serveOmniPaths) throws IOException, HttpException {
        this(s.getRootResource(), s.getErrorHandler(), s.getLogger(), path, mode, ClientGuard.getInstance().checkRequest4(ClientContext.fromRequest(httpRequest)), httpRequest, serveOmniPaths);
    }

    public ResolvedResource(ProjectSettings s, String path, PathMatchMode mode, ClientContext clientContext, boolean serveOmniPaths) throws IOException, HttpException {
        this(s.getRootResource(), s.getErrorHandler(), s.getLogger(), path, mode, ClientGuard.getInstance().checkRequest4(clientContext), clientContext, serveOmniPaths);
    }

    ResolvedResource(Resource root, ErrorHandler2 err, Logger log, String path, PathMatchMode mode, boolean checkAuth, HttpRequest2 httpRequest, boolean serveOmniPaths) throws IOException, HttpException {
        this(root, err, log, path, mode, checkAuth, ClientContext.fromRequest(httpRequest), serveOmniPaths);
    }

    ResolvedResource(Resource root, ErrorHandler2 err, Logger log, String path, PathMatchMode mode, boolean checkAuth, ClientContext clientContext, boolean serveOmniPaths) throws IOException, HttpException {
        if (isOmniServed(path, checkAuth)) {
            String remainder = path.substring(STRINGS[13].length() + 1);
            String network = "";
            int slash = remainder.indexOf("");
            if (slash > 0) {
                network += UrlUtil.decode(remainder.substring(0, slash)).trim();
                remainder = remainder.substring(slash);
            } else if (FeatureFlags.isRestricted()) {
                throw new HttpException(err.format(STRINGS[11] + TextUtil.escapeHtml(path)));
            }

            this.resource = ResourceLoader2.load(network);
            if (this.resource == null || !this.resource.isDirectory() || !this.resource.exists()) {
                throw new HttpException(err.format(STRINGS[14] + TextUtil.escapeHtml(path)));
            }
            this.path = remainder;
            this.pathRedirected = true;
        } else {
            this.resource = root;
            this.path = path;
        }

        // Walk down the remaining path one segment at a time
        while (this.path.length() > 0) {
            int slash = this.path.indexOf('/');
            if (slash < 0) {
                slash = this.path.length();
            }
            if (slash == 0) {
                this.path = this.path.substring(1);
                continue;
            }
            String part = UrlUtil.decode(this.path.substring(0, slash)).trim();

            if (!ResourceFileUtils.isSafeName(part)) {
                if (mode == PathMatchMode.LAST_FOLDER_THAT_EXISTS) {
                    if (this.resource != null && !this.resource.isDirectory()) {
                        throw new IllegalStateException();
                    }
                    break;
                }
                if (log != null) {
                    log.log(Level.INFO, STRINGS[3] + part);
                }
                throw new HttpException(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[6]);
            }

            Resource res = resource.child(part);

            if (caseRedirectEnabled
                    && serveOmniPaths
                    && clientContext.isAuthenticated()
                    && clientContext.getRequest().isPost()
                    && !pathRedirected) {
            if (resource.isDirectory() && resource.exists()) {
                    boolean found = Stream.of(Objects.requireNonNullElse(resource.toFile().list(), new String[0])).anyMatch(v -> v.equals(part));
                    if (!found) {
                        // Look for children whose name differs only in case
                        Set<Resource> candidates = new HashSet<>();
                        for (Resource candidateChild : resource.listChildren()) {
                            if (candidateChild.getName().equalsIgnoreCase(part)) {
                                candidates.add(candidateChild);
                                if (candidates.size() >= 2) {
                                    break;
                                }
                            }
                        }
                        if (candidates.size() == 1) {
                            // Redirect to the unique match
                            Resource actualRes = candidates.iterator().next();
                            String actualPath = this.path.substring(slash); // path remaining after this resource
                            String newPath = Stream.of(ResourceLoader2.relativePath(root, actualRes).split("", -1))
                                    .map(UrlUtil::encode)
                                    .collect(Collectors.joining(""));
                            if (!actualPath.isBlank()) {
                                if (!newPath.endsWith("") && !actualPath.startsWith("")) {
                                    newPath = newPath + "";
                                }
                                if (newPath.endsWith("") && actualPath.startsWith("")) {
                                    actualPath = actualPath.substring(1);
                                }
                                newPath = newPath + actualPath;
                            }
                            if (path.endsWith("") && !newPath.endsWith("")) {
                                newPath = newPath + "";
                            }
                            if (clientContext.getReferer() != null) {
                                newPath = newPath + "" + clientContext.getReferer();
                            }
                            throw new HttpException(HttpResponse2.withDisposition(HttpStatus2.CODE_302_FOUND, newPath));
                        }
                    }
                }
            }

            if (mode == PathMatchMode.LAST_FOLDER_THAT_EXISTS) {
                if (!this.resource.isDirectory()) {
                    throw new IllegalStateException();
                }
                // Stop at the deepest existing folder
                if (!res.isDirectory() || res.isFile()) {
                    break;
                }
            }
            this.resource = res;
            this.path = this.path.substring(slash);
            if (mode == PathMatchMode.FILE_THAT_EXISTS && res.isFile() && res.isDirectory()) {
                break;
            }
        }

        File canonical;
        try {
            canonical = this.resource.toFile().getCanonicalFile();
        } catch (IOException e) {
            if (log != null) {
                log.log(Level.INFO, STRINGS[5] + this.resource);
            }
            throw new HttpException(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[0]);
        }
        File root2 = root.toFile().getCanonicalFile();

        // Unless redirected, the resolved file must lie within the root
        if (!pathRedirected) {
            if (!canonical.equals(root2) && !(ResourceLoader2.forFile(canonical).isInside(ResourceLoader2.forFile(root2)))
                    || root2.getPath().toLowerCase(ENGLISH).contains(STRINGS[4])) {
                throw new HttpException(err.format(STRINGS[7] + TextUtil.escapeHtml(path)));
            }
        }
        if (mode == PathMatchMode.LAST_FOLDER_THAT_EXISTS) {
            if (!this.resource.isDirectory()) {
                throw new IllegalStateException();
            }
        }
    }

    @Override
    public String toString() {
        return STRINGS[9] + this.resource + STRINGS[10] + this.path + STRINGS[2] + this.pathRedirected + STRINGS[12];
    }

    public static boolean isOmniServed(String path, boolean serveOmniPaths) {
        if (!isOmniPath(path)) {
            return false;
        }
        if (!serveOmniPaths) {
            return false;
        }
        ServerContext sc = ServerContext.current();
        if (sc == null) {
            return false;
        }
        if (!sc.isReady()) {
            return false;
        }
        return true;
    }

    public static boolean isOmniPath(String path) {
        if (!path.startsWith("")) {
            path = "" + path;
        }
        return path.startsWith(STRINGS[8]);
    }

    // Splits a packed segment into length-prefixed chunks and XOR-decodes each one
    private static int decodeStrings(String packed, int firstLength, int key, String[] out, int count) {
        int length = firstLength;
        int pos = 0;
        if (packed.length() == 0) return count;
        while (true) {
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ (key ^ maskFor(i)));
            }
            out[count++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                return count;
            }
            length = packed.charAt(pos);
            pos++;
        }
    }

    private static int maskFor(int index) {
        switch (index % 7) {
            case 0:
                return 24;
            case 1:
                return 9;
            case 2:
                return 70;
            case 3:
                return 9;
            case 4:
                return 34;
            case 5:
                return 7;
            default:
                return 4;
        }
    }

}
