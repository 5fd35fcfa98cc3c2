/*
 * Interface fields are implicitly static and final, so getBeans always returns null.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

public interface BeanArraySource
{
    Bean[] beans = null;

    public static Bean[] getBeans()
    {
        return beans;
    }
}
