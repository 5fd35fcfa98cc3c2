package com.quarelia.entity;

import com.quarelia.ProjectFiles;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.ErrorWrapper;
import com.quarelia.util.Locales;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceFileUtils;

import java.io.IOException;

/**
 * Utility methods for resolving and validating resource paths within the project file structure.
 * <p>
 * Handles path validation, reserved-name checks, and resolution of files or directories.
 * Resolved resources are checked against the folder permissions ({@link FolderPermissions2})
 * and the security context ({@link SecurityContext}).
 */
public final class ResourcePaths {

    private static final String[] STRINGS;

    static {
        String[] values = new String[6];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char partLength = '\u0004';
        int position = -1;
        if (encoded.length() == 0) {
            STRINGS = values;
        } else decoding:
        while (true) {
            int key = 109;
            position++;
            String part = encoded.substring(position, position + partLength);
            int mode = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int charIndex = 0;
                do {
                    int mask;
                    switch (charIndex % 7) {
                        case 0:
                            mask = 32;
                            break;
                        case 1:
                            mask = 102;
                            break;
                        case 2:
                            mask = 61;
                            break;
                        case 3:
                            mask = 104;
                            break;
                        case 4:
                            mask = 27;
                            break;
                        case 5:
                            mask = 105;
                            break;
                        default:
                            mask = 85;
                            break;
                    }
                    chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
                    charIndex++;
                } while (charIndex < chars.length);
                values[count++] = new String(chars).intern();
                position += partLength;
                if (mode == 0) {
                    if (position >= encodedLength) {
                        STRINGS = values;
                        break decoding;
                    }
                    partLength = encoded.charAt(position);
                } else {
                    if (position < encodedLength) {
                        partLength = encoded.charAt(position);
                        continue decoding;
                    }
                    // Continue with the second encoded block
                    encoded = "";
                    encodedLength = "".length();
                    partLength = '\u000e';
                    position = -1;
                }
                key = 37;
                position++;
                part = encoded.substring(position, position + partLength);
                mode = 0;
            }
        }
    }

    /**
     * Whether the path names a location of its own rather than one under a resource: rooted ("/" or "\\"), absolute
     * on this file system (a drive letter), or a URL with a scheme.
     */
    public static boolean isAbsolute(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        if (path.charAt(0) == '/' || path.charAt(0) == '\\') {
            return true;
        }
        if (new java.io.File(path).isAbsolute()) {
            return true;
        }
        return path.matches("[A-Za-z][A-Za-z0-9+.-]+:/.*");
    }

    /**
     * Validates that the given path is syntactically well-formed.
     * <ul>
     * <li>Must not be null or empty</li>
     * <li>Must not start with '/'</li>
     * <li>Must not contain backslashes</li>
     * <li>Must not contain empty segments</li>
     * <li>Must not contain special segments</li>
     * <li>Must not contain illegal or reserved segments (see {@link ResourceFileUtils#isSafeName})</li>
     * </ul>
     *
     * @param resourcePath The path string to validate.
     * @throws ResourceException if the path is malformed or contains illegal characters.
     */
    public static void validatePath(String resourcePath) throws ResourceException {
        if (resourcePath == null || resourcePath.isEmpty()) {
            throw new ResourceException(ErrorCodes.MALFORMED_PATH);
        }

        if (resourcePath.charAt(0) == '/') {
            throw new ResourceException(ErrorCodes.MALFORMED_PATH);
        }

        if (resourcePath.indexOf('\\') >= 0) {
            throw new ResourceException(ErrorCodes.MALFORMED_PATH);
        }

        String trimmed = resourcePath.endsWith("") ? resourcePath.substring(0, resourcePath.length() - 1) : resourcePath;
        if (trimmed.isEmpty()) {
            throw new ResourceException(ErrorCodes.MALFORMED_PATH);
        }

        String[] parts = trimmed.split("", -1);
        for (String part : parts) {
            if (part.isEmpty() || part.equals("") || part.equals(STRINGS[5])) {
                throw new ResourceException(ErrorCodes.MALFORMED_PATH);
            }
            if (!ResourceFileUtils.isSafeName(part) || isReservedName(part)) {
                throw new ResourceException(ErrorCodes.RESERVED_OR_ILLEGAL_SEGMENT);
            }
        }
    }

    /**
     * Resolves a resource path into a file resource and verifies it is safe and exists.
     * Enforces that the resolved path stays within the door boundaries and passes security hooks.
     * Appends the expected file suffix if it is missing.
     *
     * @param door         The root "door" resource boundary (cannot be traversed outside).
     * @param value        The relative path string.
     * @param perms        Folder permissions for visibility filtering.
     * @param securityCtx  Security context for the access checks.
     * @return The resolved {@link Resource}.
     * @throws ResourceException if validation fails, access is denied, or file is missing.
     */
    public static Resource resolveFile(Resource door, String value,
                                       FolderPermissions2 perms,
                                       SecurityContext securityCtx) throws ResourceException {

        // Append the expected suffix if not present
        if (!value.toLowerCase(Locales.defaultLocale).endsWith(STRINGS[1])) {
            value += STRINGS[0];
        }

        validatePath(value);

        Resource resolved;
        try {
            resolved = door.getChild(value).toRealPath();
        } catch (IOException ex) {
            throw new ResourceException(ErrorCodes.ABSENT);
        }

        try {
            BaseResource.check(resolved, door, null, perms, securityCtx);
        } catch (ErrorWrapper ex) {
            throw new ResourceException(ErrorCodes.OUTSIDE_DOOR);
        } catch (IOException ex) {
            throw new ResourceException(ErrorCodes.ABSENT);
        }

        if (!resolved.exists()) {
            throw new ResourceException(ErrorCodes.ABSENT);
        }

        return resolved;
    }

    /**
     * Resolves a resource path into a directory resource.
     * Validates path structure, existence, boundary safety, and security permissions.
     *
     * @param door         The root "door" resource boundary.
     * @param value        The relative path string.
     * @param perms        Folder permissions.
     * @param securityCtx  Security context hooks.
     * @return The resolved directory {@link Resource}, or the door itself if the path is null or empty.
     * @throws ResourceException if the path is invalid, access is denied, or it is not a directory.
     */
    public static Resource resolveDirectory(Resource door, String value,
                                            FolderPermissions2 perms,
                                            SecurityContext securityCtx) throws ResourceException {

        Resource resolved;
        if (value == null || value.isEmpty()) {
            resolved = door;
        } else {
            validatePath(value);
            try {
                resolved = door.resolveChild(value).toRealPath();
            } catch (IOException ex) {
                throw new ResourceException(ErrorCodes.ABSENT);
            }
        }

        try {
            BaseResource.check(resolved, door, null, perms, securityCtx);
        } catch (ErrorWrapper ex) {
            throw new ResourceException(ErrorCodes.OUTSIDE_DOOR);
        } catch (IOException ex) {
            throw new ResourceException(ErrorCodes.ABSENT);
        }

        if (resolved.isLink() && resolved.toFile() != null && resolved.toFile().isDirectory()) {
            return resolved;
        }

        throw new ResourceException(ErrorCodes.ABSENT);
    }

    /**
     * Checks that the folder lies within the location the helper derives from the door.
     *
     * @param folder  The folder to check.
     * @param door    The door.
     * @param helper  The folder access config.
     * @throws ResourceException if the folder is not accessible.
     */
    public static void checkAccess(Resource folder, Resource door, FolderConfigHelper helper) throws ResourceException {
        checkWithin(folder, helper.resolve(door));
    }

    /**
     * Verifies that the target resource is structurally inside the given base resource (no escape).
     *
     * @param resource The resource to check.
     * @param within   The required parent/boundary.
     * @throws ResourceException if the resource is outside the boundary or an error occurs.
     */
    static void checkWithin(Resource resource, Resource within) throws ResourceException {
        try {
            if (!resource.isInside(within)) {
                throw new ResourceException(ErrorCodes.OUTSIDE_DOOR);
            }
        } catch (IOException ex) {
            throw new ResourceException(ErrorCodes.OUTSIDE_DOOR);
        }
    }

    /**
     * Determines if a segment name is reserved: names wrapped in underscores,
     * names excluded by {@link ProjectFiles}, and a few fixed names.
     */
    private static boolean isReservedName(String name) {
        String lower = name.toLowerCase(Locales.defaultLocale);
        if (lower.length() >= 2
                && lower.charAt(0) == '_'
                && lower.charAt(lower.length() - 1) == '_') {
            return true;
        }
        if (ProjectFiles.isExcludedName(lower)) {
            return true;
        }
        return lower.equals(STRINGS[3]) ||
                lower.equals(STRINGS[2]) ||
                lower.equals(STRINGS[4]);
    }

    private ResourcePaths() {
    }

}
