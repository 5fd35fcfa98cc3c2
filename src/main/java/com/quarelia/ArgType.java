package com.quarelia;

import com.quarelia.bean.Bean;

public class ArgType
{
    private static int getSharedBeansCount;
    private Object ordinal;
    private static Bean[] sharedBeans;

    public static void getSharedBeans()
    {
        getSharedBeansCount++;
    }

    public Object ordinal()
    {
        return ordinal;
    }

    public static void setSharedBeans(Bean[] beans)
    {
        sharedBeans = beans;
    }
}
