package com.quarelia;

public class ComplexTextPane
{

    private static com.quarelia.bean.Bean[] cachedBeans;

    public static com.quarelia.bean.Bean[] cachedBeans()
    {
        return cachedBeans;
    }
}
