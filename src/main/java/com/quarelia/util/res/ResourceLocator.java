package com.quarelia.util.res;

import com.quarelia.util.TextUtil;

import java.io.File;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResourceLocator {

    private static final String[] strings;

    static {
        // Decode the packed string table.
        String[] decoded = new String[15];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char partLength = '\u0016';
        int offset = -1;
        int key = 5;
        boolean lastBlock = false;
        while (!packed.isEmpty()) {
            offset++;
            char[] chars = packed.substring(offset, offset + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 20;
                        break;
                    case 1:
                        mask = 82;
                        break;
                    case 2:
                        mask = 23;
                        break;
                    case 3:
                        mask = 78;
                        break;
                    case 4:
                        mask = 60;
                        break;
                    case 5:
                        mask = 102;
                        break;
                    default:
                        mask = 10;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += partLength) < packedLength) {
                partLength = packed.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = ""
                    .length();
            partLength = '\u0002';
            offset = -1;
            key = 113;
            lastBlock = true;
        }
        strings = decoded;
    }

    /**
     * The resource that the program ships at the given path (looked up on the class path), or null where there is none.
     */
    public static Resource find(final String path) {
        String name = path;
        while (name.startsWith("/")) {
            name = name.substring(1);
        }
        final URL url = ResourceLocator.class.getClassLoader().getResource(name);
        return url == null ? null : new Resource(url);
    }

    /** The resource that the program ships at the given path; null where there is no path, or it must exist and does not. */
    public static Resource find(final String path, final Boolean checkExists) {
        if (path == null) {
            return null;
        }
        final Resource r = find(path);
        if (r != null && Boolean.TRUE.equals(checkExists) && !r.exists()) {
            return null;
        }
        return r;
    }

    /** The resource at the given local path (a file of this machine); null where there is no path, or it must exist and does not. */
    public static Resource findLocal(final String path, final Boolean checkExists) {
        if (path == null) {
            return null;
        }
        return ResourceLoader2.load(path, Boolean.TRUE.equals(checkExists));
    }

    /** The first resource where it exists, else the second. */
    public static Resource either(final Resource first, final Resource second) {
        if (first != null && first.exists()) {
            return first;
        }
        return second;
    }

    static Resource resolveResource(final Object base,
                                           final Object source,
                                           final Boolean checkExists) {
        // trivial cases first

        if ((base == null) && (source == null)) {
            return null;
        }

        if (base == null) {
            return ResourceLoader2.load(source, checkExists);
        }

        if (source == null) {
            return ResourceLoader2.load(base, checkExists);
        }

        if (source instanceof Resource) {
            return (Resource) source;
        }

        if (source instanceof URL) {
            return ResourceLoader2.load(source, checkExists);
        }

        if (source instanceof File) {
            return ResourceLoader2.load(source, checkExists);
        }

        final String pathStr;
        if (source instanceof String) {
            pathStr = (String) source;
        } else {
            System.err.println(strings[14] + source.getClass());

            pathStr = source.toString();
        }

        if (PathUtils.isUrl(pathStr) || PathUtils.isDrivePath(pathStr) || PathUtils.isUncPath(pathStr)) {
            return ResourceLoader2.load(pathStr, checkExists);
        }

        // determine base resource

        Resource loc = ResourceLoader2.load(base, checkExists);

        if ((loc != null) && !loc.isContainer()) {
            loc = loc.getParent(); // go to container if it's not a container
        }

        if (loc == null) {
            System.err.println(strings[4] + loc + strings[12] + pathStr);

            return null;
        }

        // extract prefix symbols

        String suffix = pathStr;
        if (suffix.equals("")) {
            suffix = "";
        }

        while (suffix.startsWith(strings[10]) || suffix.startsWith(strings[13])) {
            suffix = suffix.substring(2);
        }

        suffix = TextUtil.replaceRepeatedly(suffix, strings[2], "");
        suffix = TextUtil.replaceRepeatedly(suffix, strings[3], "");
        suffix = TextUtil.replace(suffix, strings[8], "");
        suffix = TextUtil.replace(suffix, strings[5], "");

        if (suffix.equals("")) {
            return loc;
        }

        if (suffix.startsWith("") || suffix.startsWith("")) {
            suffix = suffix.substring(1);
            loc = loc.getRoot();
        } else {
            // back up rules...

            while (suffix.startsWith(strings[11]) || suffix.startsWith(strings[1])) {
                suffix = suffix.substring(3);
                loc = loc.getParent();

                if (loc == null) {
                    return null;
                }
            }

            if (suffix.equals(strings[7])) {
                // go back up... and finish

                return loc.getParent();
            }
        }

        // a trailing separator is removed while walking and restored at the end
        boolean stripLeadingSlash = false;
        char stripLeadingSlashChar = '/';
        if (suffix.endsWith("") || suffix.endsWith("")) {
            stripLeadingSlash = true;
            stripLeadingSlashChar = suffix.charAt(suffix.length() - 1);
            suffix = PathUtils.stripTrailingSeparator(suffix);
        }

        int separator = suffix.indexOf("");
        if (separator < 0) {
            separator = suffix.indexOf("");
        }

        while (separator >= 0) {
            // go into subfolder...

            loc = loc.getSubfolder(suffix.substring(0, separator + 1));

            if (loc == null) {
                System.err.println(strings[6]);

                return null;
            }

            // next part of path

            suffix = suffix.substring(separator + 1);
            separator = suffix.indexOf("");
            if (separator < 0) {
                separator = suffix.indexOf("");
            }
        }

        if (stripLeadingSlash) {
            suffix = suffix + stripLeadingSlashChar;
        }

        return loc.locate(suffix, checkExists);
    }

    public static boolean sameResource(final Object a, final Object b) {
        // check trivial case

        if ((a == null) && (b == null)) {
            return true;
        }

        if ((a == null) ^ (b == null)) {
            return false;
        }

        // compare again

        Object aa = a;

        if (aa instanceof Resource) {
            aa = ((Resource) aa).getPath();
        }

        Object bb = b;

        if (bb instanceof Resource) {
            bb = ((Resource) bb).getPath();
        }

        if (aa instanceof File) {
            aa = ((File) aa).getPath();
        }

        if (bb instanceof File) {
            bb = ((File) bb).getPath();
        }

        if ((aa instanceof String) && (bb instanceof String)) {
            aa = ((String) aa).replace('\\', '/');
            bb = ((String) bb).replace('\\', '/');

            aa = PathUtils.stripTrailingSeparator((String) aa);
            bb = PathUtils.stripTrailingSeparator((String) bb);

            return ((String) aa).equalsIgnoreCase((String) bb);
        }

        return aa.equals(bb);
    }

    //
    // relativePath
    //


    static String relativePath(Resource fromResource, final Resource resource) {
        String toPathStr = resource == null ? null : resource.getFullPath();

        if ((fromResource == null) || (resource == null)) {
            return toPathStr;
        }

        final boolean isFileResource = fromResource.isFile();

        if (isFileResource != resource.isFile()) {
            // protocols different: keep full path

            return toPathStr;
        }

        final char delimiter;
        boolean toPathStrLeadingSeparator = false;

        if (isFileResource) {
            boolean fromPathStrIsAbsPath = false;

            fromPathStrIsAbsPath = PathUtils.isDrivePath(fromResource.getFilePath());

            boolean fromPathStrIsUncPath = false;

            fromPathStrIsUncPath = PathUtils.isUncPath(fromResource.getFilePath());

            boolean fromPathStrIsRootPath = false;

            fromPathStrIsRootPath = PathUtils.isRootPath(fromResource.getFilePath());

            boolean isToAbsPath = false;

            isToAbsPath = PathUtils.isDrivePath(resource.getFilePath());

            boolean isToUncPath = false;

            isToUncPath = PathUtils.isUncPath(resource.getFilePath());
            toPathStrLeadingSeparator = isToUncPath;

            boolean isToRootPath = false;

            isToRootPath = PathUtils.isRootPath(resource.getFilePath());

            if (!(fromPathStrIsAbsPath ^ isToAbsPath) && !(fromPathStrIsUncPath ^ isToUncPath) && !(fromPathStrIsRootPath ^ isToRootPath)) {
                // the two paths are of the same kind

                delimiter = (fromPathStrIsAbsPath || fromPathStrIsUncPath) ? '\\' : '/';

                if (fromPathStrIsAbsPath && (fromResource.getFilePath().charAt(0) != resource.getFilePath().charAt(0))) {
                    // different drives

                    return toPathStr;
                }
            } else {
                // different path types so inaccessible anyway

                return toPathStr;
            }
        } else {
            // try the protocol, host, port

            final URL fromPathStrUrl = fromResource.getUrl();
            final URL toPathStrUrl = resource.getUrl();

            if (!sameResource(fromPathStrUrl.getProtocol(), toPathStrUrl.getProtocol())
                    || !sameResource(fromPathStrUrl.getHost(), toPathStrUrl.getHost())
                    || (fromPathStrUrl.getPort() != toPathStrUrl.getPort())) {

                // protocol/host/port different: keep full path

                return toPathStr;
            }

            delimiter = '/';
        }

        // break into parts

        if (!fromResource.isContainer()) {
            fromResource = fromResource.getParent(); // don't want to keep filename
            if (fromResource == null) {
                return toPathStr;
            }
        }

        final Resource[] part_from = fromResource.getPathParts();
        final Resource[] part_to = resource.getPathParts();

        // find matching part

        int matched = 0;
        for (int ii = 0, mm = Math.min(part_from.length, part_to.length); ii < mm; ii++) {
            if (!part_from[ii].equals(part_to[ii])) {
                break;
            }

            matched++;
        }

        if ((matched == 0) || ((matched == 1) && toPathStrLeadingSeparator)) {
            // no overlap: keep full path

            return toPathStr;
        }

        // portion of all following parts of toPathStr
        toPathStr = toPathStr.substring(part_from[matched - 1].getPath().length());
        if (toPathStr.startsWith("") || toPathStr.startsWith("")) {
            toPathStr = toPathStr.substring(1);
        }

        for (int ii = matched; ii < part_from.length; ii++) {
            // climb up

            toPathStr = strings[9] + delimiter + toPathStr;
        }

        if (toPathStr.equals("")) {
            toPathStr = "";
        }

        return toPathStr;
    }

    public static String extractGroup(String value) {
        String foundGroup = null;
        final Pattern pattern = Pattern.compile(strings[0]);
        Matcher matcher = pattern.matcher(value);
        if (matcher.find()) {
            foundGroup = matcher.group(1);
        }
        return foundGroup;
    }

}
