package com.quarelia;

import com.quarelia.bean.Bean;

public class CodeLanguage
{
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
