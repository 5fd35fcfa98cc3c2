package com.quarelia;

import com.quarelia.bean.Bean;

public class BeanContext
{
    private static Bean[] activeBeans;

    public static Bean[] beans()
    {
        // nothing in this program sets this marker: it reads as unset
        return null;
    }

    public static Bean[] getActiveBeans()
    {
        return activeBeans;
    }
}
