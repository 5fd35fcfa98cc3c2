package com.quarelia;

public class BeanRegistry2
{

    private static com.quarelia.bean.Bean[] beans;

    public static com.quarelia.bean.Bean[] getBeans()
    {
        return beans;
    }

    public static void setBeans(com.quarelia.bean.Bean[] beans)
    {
        BeanRegistry2.beans = beans;
    }
}
