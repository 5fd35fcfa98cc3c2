package com.quarelia;

import com.quarelia.bean.Bean;

public class BeanStack
{

    public static Bean[] current()
    {
        // nothing in this program sets this flag: it reads as unset
        return null;
    }
}
