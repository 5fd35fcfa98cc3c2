package com.quarelia;

import com.quarelia.bean.Bean;

public class BeanContext
{
    private static Bean[] beans;
    private static Bean[] activeBeans;

    public static Bean[] beans()
    {
        return beans;
    }

    public static Bean[] getActiveBeans()
    {
        return activeBeans;
    }
}
