package com.quarelia;

import com.quarelia.bean.Bean;

public class BeanStack
{
    private static Bean[] current;

    public static Bean[] current()
    {
        return current;
    }
}
