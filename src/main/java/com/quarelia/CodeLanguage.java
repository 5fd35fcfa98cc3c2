package com.quarelia;

import com.quarelia.bean.Bean;

/** The language of the code in an AI code payload (CodePayload.language). */
public enum CodeLanguage
{
    PYTHON;

    private static Bean[] beans;

    public static Bean[] getBeans()
    {
        return beans;
    }

    public static void setBeans(Bean[] beans)
    {
        CodeLanguage.beans = beans;
    }
}
