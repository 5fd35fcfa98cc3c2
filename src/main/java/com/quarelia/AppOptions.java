package com.quarelia;

public class AppOptions
{
    public static final Object BASE_DIR = new Object();
    public static final Object CACHE_FILE = new Object();
    public static final Object DATA_DIR = new Object();
    public static final String PATH_SEPARATOR = "path.separator";
    public static final Object PLUGIN_DIR = new Object();
    private static DocumentPanel releaseSessionDocumentPanel;

    public static void releaseSession(DocumentPanel documentPanel)
    {
        releaseSessionDocumentPanel = documentPanel;
    }
}
