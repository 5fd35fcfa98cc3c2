/*
 * Keeps one static bean array shared by all callers: setBeans replaces it, getBeans returns it.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

public class BeanStore
{
    private static Bean[] beans;

    public static void setBeans(Bean[] beans)
    {
        BeanStore.beans = beans;
    }

    public static Bean[] getBeans()
    {
        return beans;
    }
}
