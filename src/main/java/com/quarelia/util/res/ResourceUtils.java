package com.quarelia.util.res;

import com.quarelia.Dialogs;
import com.quarelia.NameFilter3;
import com.quarelia.ProductRegistry;
import com.quarelia.Settings3;
import com.quarelia.util.BrowserLauncher;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.Labels;
import com.quarelia.util.Messages;
import com.quarelia.util.RegexBuilder;
import com.quarelia.util.AuthTokens;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Listener3;
import com.quarelia.util.ResourceException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TextUtils;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.res.launching.BrowserOpener;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResourceUtils {

    private static final String[] STRINGS;

    // Decodes the XOR-masked string table, stored as length-prefixed blocks
    static {
        final int[] mask = {67, 49, 118, 73, 73, 91, 16};
        String[] blobs = {"", ""};
        char[] firstLengths = {'\n', '\u0003'};
        int[] keys = {94, 106};
        String[] decoded = new String[17];
        int count = 0;
        for (int b=0; b<blobs.length; b++) {
            String blob = blobs[b];
            int pos = 0;
            int len = firstLengths[b];
            while (!blob.isEmpty()) {
                char[] chars = blob.substring(pos, pos + len).toCharArray();
                for (int j=0; j<chars.length; j++) {
                    chars[j] = (char) (chars[j] ^ (keys[b] ^ mask[j % 7]));
                }
                decoded[count++] = new String(chars).intern();
                pos += len;
                if (pos>=blob.length()) break;
                len = blob.charAt(pos);
                pos++;
            }
        }
        STRINGS = decoded;
    }

    public static void openResource(Component parent, Resource url) {
        if (url==null) return;
        if (!url.isExternal()) {
            if (parent==null) return;
            Dialogs.showInformation(parent, Messages.format(STRINGS[2], url.getLabel()));
            return;
        }

        // Known, enabled products are handed to the browser launcher
        NameFilter3 product = ProductRegistry.findByName(url.getName());
        if (product==null) product = ProductRegistry.findByAlias(url.getExtension());
        if (product!=null && product.enabled) {
            BrowserLauncher.instance.open(parent, url);
            return;
        }

        BrowserOpener.openLink(parent, url);
    }

    public static boolean isMatchingUrl(boolean debug, URL url) {
        String name = PathUtils.decodePath(url.getFile());
        return isMatchingName(debug, name);
    }

    public static boolean isMatchingName(boolean debug, String name) {
        return debug && name.equalsIgnoreCase(Labels.DEBUG_NAME);
    }

    public static NameMatcher createResource(String name) {

        if (name==null) return null;

        while (name.startsWith("")) name = name.substring(1);

        return new NameFilter2(name);
    }

    private static Resource userDir;
    private static boolean cacheResolved;

    public static Resource getUserDir() {
        if (!cacheResolved) {
            cacheResolved = true;
            File dir = null;
            try {
                dir = ResourceFileUtils.getTempDir();
                dir = dir.getCanonicalFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (dir!=null) userDir = ResourceLoader2.load(dir, false);
        }
        return userDir;
    }

    public static Resource getUserFile(String relativeFile) {
        Resource dir = getUserDir();
        if (dir==null) throw new IllegalStateException(STRINGS[9]);
        return ResourceLoader2.resolve(dir, relativeFile);
    }

    public static Resource followRedirect(Resource url) {
        if (url==null) return null;
        if (url.hasExtension(new String[]{STRINGS[1]})) {
            try {
                String target = url.loadProperties().getProperty(STRINGS[3]);
                if (target==null) return url;
                return ResourceLoader2.fromString(target);
            } catch (IOException e) {
                // Fall back to the original resource
            }
        }
        return url;
    }

    public static boolean matchesAny(String test, String... values) {
        for (String value : values) {
            if (value==test) return true;
            if (value==null || test==null) continue;
            if (value.startsWith("")) value = value.substring(1);
            if (value.equalsIgnoreCase(test)) return true;
        }
        return false;
    }

    /** Whether the resource is not there: none was found, or it doesn't exist. */
    public static boolean isMissing(Resource resource) {
        return resource == null || !resource.exists();
    }

    public static boolean needsDownload(Resource url) {
        if (!url.isLocal()) return false;
        File f = PathUtils.toFile(url.getFilePath());
        if (!PathUtils.isValid(f.getPath())) return false;
        if (f.exists()) return false;
        return true;
    }

    static String normalizeSeparators(String path) {
        if (File.separatorChar=='\\') return path.replace('/', '\\');
        return path.replace('\\', File.separatorChar);
    }

    static URL getParentUrl(URL url) {
        try {
            if (STRINGS[14].equalsIgnoreCase(url.getProtocol())) {

                String tail = url.toExternalForm().substring(4);
                int i = tail.indexOf('!');
                if (i<0) return null;
                String urlLevel1 = tail.substring(0,i);
                String pathLevel1 = getParentPath(tail.substring(i+1));
                if (pathLevel1==null) return null;

                String allLevels = STRINGS[6] + urlLevel1 + "" + pathLevel1;
                return new URL(allLevels);

            } else {
                String path = getParentPath(url.getPath());
                if (path==null) return null;
                return new URL(url, path);
            }
        } catch (MalformedURLException e) {
            throw ErrorLogger.wrap(Messages.format(STRINGS[10], UrlUtil.describeUrl(url)), e);
        }
    }

    private static String getParentPath(String path) {
        path = path.replace('\\', '/');
        path = PathUtils.normalizePath(path);
        int i = path.lastIndexOf("");
        if (i<0) return null;
        path = path.substring(0, i+1);
        return path;
    }

    static OutputStream openOutputStream(URLConnection conn, TaskNode task) throws IOException {

        OutputStream out = conn.getOutputStream();

        if (out instanceof Listener3) {
            ((Listener3)out).handle(task);
        }

        return new ConnectionOutputStream(out, conn);
    }

    static String getContentType(Resource url) throws IOException {

        if (url.isInline()) {
            return null;
        }

        HttpURLConnection conn = null;
        try {

            URLConnection c = url.openConnection();

            if (!(c instanceof HttpURLConnection)) {
                try {
                    return c.getContentType();
                } finally {
                    AuthTokens.release(c);
                }
            }

            boolean usedHead = Settings3.instance.preferHead();

            HttpURLConnection hc = conn = (HttpURLConnection) c;

            hc.setRequestMethod(usedHead ? STRINGS[11] : STRINGS[12]);

            hc.connect();

            String contentType = hc.getContentType();
            int code = hc.getResponseCode();

            String message = hc.getResponseMessage();

            // Retry with another request method if the server rejected the first one
            if (usedHead && isRetryableStatus(code)) {

                try {

                    hc = (HttpURLConnection) url.openConnection();

                    hc.setRequestMethod(STRINGS[15]);

                    hc.connect();

                    contentType = hc.getContentType();
                    code = hc.getResponseCode();

                    message = hc.getResponseMessage();

                    hc.disconnect();

                } catch (IOException e) {
                    // Ignore errors
                }
            }

            if (code>=400) {
                throw new ResourceException(url.getUrl(), code, message, null);
            }

            if (contentType==null) return contentType;

            int semicolon = contentType.indexOf(';');
            if (semicolon>=0) {
                contentType = contentType.substring(0,semicolon);
            }
            return contentType;

        } catch (ResourceException e) {
            throw e;
        } catch (IllegalArgumentException e) {
            return null;
        } finally {
            if (conn!=null) try {
                conn.disconnect();
            } catch (Exception e) {
                ErrorReporter3.printAndReport(e);
            }
        }
    }

    // Status codes for which the request is retried with another method
    private static boolean isRetryableStatus(int statusCode) {
        if (statusCode==HttpStatus2.CODE_403_FORBIDDEN.code) return true;
        if (statusCode==HttpStatus2.CODE_405_METHOD_NOT_ALLOWED.code) return true;
        if (statusCode==HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR.code) return true;
        if (statusCode==HttpStatus2.CODE_501_NOT_IMPLEMENTED.code) return true;
        return false;
    }

    public static String shortenText(String name, String parentPath, int maxLen, boolean colourParentPath, boolean littleEndian) {

        int startShortLen = Math.max(1, (int)(maxLen * 0.888));
        String s = TextUtils.truncate(name, startShortLen);

        int parentMaxLen = maxLen - s.length();
        if (parentPath.length()>parentMaxLen) {
            parentMaxLen--;
            // Watch out for case when (parentMaxLen<0):
            if (parentMaxLen<1) {
                parentPath = "";
            } else if (parentMaxLen==1) {
                parentPath = parentPath.substring(0,parentMaxLen) + "";
            } else {
                int endLen = (int)Math.ceil(parentMaxLen / 2.0);
                String end = parentPath.substring(parentPath.length() - endLen);

                while (!(  end.length()<=0  ||  end.startsWith("")  ||  end.startsWith("")  )) {
                    end = end.substring(1).trim();
                }
                if (end.equals("") || end.equals("")) end = "";

                parentPath = parentPath.substring(0, parentMaxLen - end.length()).trim() + "";
                if (end.length()>0) parentPath+= end;

                // Fall back to plain truncation if only separators and ellipses remain
                boolean containsOtherChar = false;
                for (int i=0; i<parentPath.length(); i++) {
                    char ch = parentPath.charAt(i);
                    if (ch!='\\' && ch!='/' && ch!='\u2026') {
                        containsOtherChar = true;
                        break;
                    }
                }
                if (!containsOtherChar) parentPath = parentPath.substring(0,parentMaxLen)+"";
            }
        }

        String startTag = "";
        String endTag = "";
        if (colourParentPath) {
            String openTag = STRINGS[16];
            String nameOpenTag = STRINGS[13];
            String closeTag = STRINGS[4];
            if (littleEndian) {
                startTag = startTag + STRINGS[5];
            }
            startTag = startTag + openTag;
            endTag   = closeTag + endTag;
            s        = nameOpenTag + s + closeTag;
        }

        return startTag + Messages.format(STRINGS[8], s, parentPath) + endTag;

    }

    public static String abbreviateUrl(URL url, int maxLen, boolean colourParentPath, boolean littleEndian) {

        String path = url.getPath();
        if (path==null || path.equals("")) return null;
        if (path.equals("")) return null;

        String externalForm = url.toExternalForm();
        if (externalForm.endsWith("")) {
            externalForm = externalForm.substring(0, externalForm.length()-1);
        }

        String parentPath = null;
        int i = externalForm.lastIndexOf('/');
        if (i>=0) {
            parentPath = externalForm.substring(0,i+1);
            externalForm = externalForm.substring(i+1);
        }
        if (parentPath==null || externalForm.length()==0) return null;

        return shortenText(externalForm, parentPath, maxLen, colourParentPath, littleEndian);
    }

    public static String processMarkup(String text, boolean showHelp) {
        Pattern searchTagPattern = Pattern.compile(STRINGS[0], showHelp ? 0 : Pattern.CASE_INSENSITIVE);

        StringBuilder sb = new StringBuilder(text);
        RegexBuilder erb = new RegexBuilder();
        while (true) {
            Matcher m = searchTagPattern.matcher(sb);
            if (!m.find()) break;

            erb.appendString(sb.substring(0,m.start()));

            String tag = m.group();
            if (tag.equals(STRINGS[7])) {
                erb.emptyMarker().star();
            } else if (tag.equals("")) {
                erb.appendGroup("").star();
            } else if (tag.equals("")) {
                erb.appendGroup("");
            } else {
                throw new IllegalStateException();
            }
            sb.delete(0, m.end());
        }
        erb.appendString(sb.toString());
        text = erb.toString();
        return text;
    }


}
