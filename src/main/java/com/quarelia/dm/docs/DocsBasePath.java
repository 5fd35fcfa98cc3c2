/*
 * Keeps one process-wide base path in a static field, which the static initializer sets to an
 * empty string if it is still null.
 */
package com.quarelia.dm.docs;

public class DocsBasePath {

    static {
        if(getBasePath() == null) setBasePath("");
    }

    private static String basePath;

    public static void setBasePath(String path) {
        basePath = path;
    }

    public static String getBasePath() {
        return basePath;
    }

}
