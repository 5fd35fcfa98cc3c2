/*
 * Decides whether a project's configured local template folder can be served: lookup resolves the
 * configured folder path against the project file, and shouldServe checks that result against the
 * project file, then accepts it if it exists or, when the flag allows, after creating it. Its
 * diagnostic messages come from a three-entry string table filled in the static block before
 * INSTANCE is set.
 */
package com.quarelia.entity;

import java.io.IOException;

import com.quarelia.util.res.Resource;

public final class ProjectTemplateValidator implements ResourceLookup {

    public static ProjectTemplateValidator INSTANCE;

    private ProjectTemplateValidator() {}

    @Override
    public boolean shouldServe(ProjectSettings settings, boolean logErrorIfNotFound) {
        // A null resource means the config has no template folder path, so nothing is served.
        Resource expectedProjectTemplateFile = lookup(settings);
        if (expectedProjectTemplateFile == null) {
            return false;
        }

        final boolean withinProjectFolder;
        try {
            withinProjectFolder = expectedProjectTemplateFile.matches(settings.getProjectFile());
        } catch (IOException e) {
            // An IOException from the check is rethrown through ErrorLogger.wrap rather than
            // treated as a refusal.
            throw com.quarelia.util.ErrorLogger.wrap(e);
        }
        if (!withinProjectFolder) {
            // When the check fails, three stderr lines report the project file path and the
            // resolved path, and the request is refused.
            System.err.println(strings[2]);
            System.err.println(strings[1] + settings.getProjectFile().getPath());
            System.err.println(strings[0] + expectedProjectTemplateFile.getPath());
            return false;
        }

        if (expectedProjectTemplateFile.exists()) {
            return true;
        }

        // Only a missing resource reaches here; with the flag false it is refused without any
        // attempt to create it.
        if (!logErrorIfNotFound) {
            return false;
        }

        try {
            expectedProjectTemplateFile.create();
        } catch (IOException e) {
            // A creation failure is printed and treated as a refusal, not rethrown.
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public Resource lookup(ProjectSettings settings) {
        final String templatePath = settings.config.localProjectTemplatesFolder;
        // No configured folder yields null, which shouldServe turns into false.
        if (templatePath == null) {
            return null;
        }

        return settings.getProjectFile().resolve(templatePath);
    }

    private static final String[] strings;
    static {
        final String packed = "";
        final String[] res = new String[3];
        int res_idx = 0;
        int chunk_len = 24;
        int pos = 0;
        if (packed.length() != 0) while (true) {
            res[res_idx++] = decode(packed.substring(pos, pos + chunk_len));
            pos += chunk_len;
            if (pos >= packed.length()) {
                break;
            }
            // each following chunk is prefixed by its length
            chunk_len = packed.charAt(pos);
            pos++;
        }
        strings = res;
        INSTANCE = new ProjectTemplateValidator();
    }

    // Decodes one packed chunk; the first char is always processed.
    private static String decode(final String chunk) {
        final char[] chars = chunk.toCharArray();
        int i = 0;
        do {
            final int mask;
            switch (i % 7) {
                case 0:
                    mask = 65;
                    break;
                case 1:
                    mask = 4;
                    break;
                case 2:
                    mask = 70;
                    break;
                case 3:
                    mask = 26;
                    break;
                case 4:
                    mask = 32;
                    break;
                case 5:
                    mask = 126;
                    break;
                default:
                    mask = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (5 ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
