package com.quarelia;

import com.quarelia.bean.Bean;

/**
 * The shared bean slot under the name that ParamHolder reads it by; it is {@link BeanArraySource}'s slot (null unless
 * set).
 */
public final class BeanCatalog
{
    private BeanCatalog()
    {
    }

    public static Bean[] getBeans()
    {
        return BeanArraySource.getBeans();
    }
}
