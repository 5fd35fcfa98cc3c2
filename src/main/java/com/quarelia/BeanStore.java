package com.quarelia;

import com.quarelia.bean.Bean;

public class BeanStore
{
    private static Bean[] beans;

    public static Bean[] getBeans()
    {
        return beans;
    }
}
