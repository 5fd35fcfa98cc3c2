package com.quarelia;

public class ClickSupport
{
    private static DocumentPanel installClickListenersDocumentPanel;
    private static DocumentPanel registerDocumentPanel;

    public static void installClickListeners(DocumentPanel documentPanel)
    {
        installClickListenersDocumentPanel = documentPanel;
    }

    public static void register(DocumentPanel documentPanel)
    {
        registerDocumentPanel = documentPanel;
    }
}
