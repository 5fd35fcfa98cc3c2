package com.quarelia;

import com.quarelia.ExactRestriction;

public class ClickSupport
{
    private static DocumentPanel installClickListenersDocumentPanel;
    private static ExactRestriction register;

    public static void installClickListeners(DocumentPanel documentPanel)
    {
        installClickListenersDocumentPanel = documentPanel;
    }

    public static ExactRestriction register(DocumentPanel documentPanel)
    {
        return register;
    }
}
