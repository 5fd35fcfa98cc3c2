/*
 * Splits a project URL on "/" into a directory part and a URL-decoded file name, and gives the
 * file name without its extension through Guava. Example: "x/y/report.csv" gives directory "x/y",
 * fileName "report.csv" and base name "report".
 */
package com.quarelia;

import com.google.common.io.Files;

import java.util.Arrays;

final class UrlPath
{

    private final String directory; 
    final String fileName;

    private UrlPath(String directory, String fileName) {
        this.directory = directory;
        this.fileName = fileName;
    }

    static UrlPath fromUrl(ProjectOrigin2 api) {
        String[] parts = api.url.split("/");
        // Rejoins every segment except the last; a URL without "/" yields an empty directory.
        String directory = String.join("/", Arrays.asList(parts).subList(0, parts.length - 1));
        String file = com.quarelia.util.UrlUtil.decode(parts[parts.length -1]);
        return new UrlPath(directory, file);
    }

    /**
     * @return the directory
     */
    final String getDirectory() {
        return directory;
    }

    /**
     * @return the baseName
     */
    final String getBaseName() {
        return Files.getNameWithoutExtension(fileName);
    }
}
