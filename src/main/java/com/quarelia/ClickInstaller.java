package com.quarelia;

public class ClickInstaller
{
    private static DocumentPanel installClickListenersDocumentPanel;

    public static void installClickListeners(DocumentPanel documentPanel)
    {
        installClickListenersDocumentPanel = documentPanel;
    }
}
