/*
 * Holds two static arrays shared by all callers: setBeans and setCachedBeans both write
 * cachedBeans, which getBeans and getCachedBeans both read, while getCachedItems reads the
 * separate cachedItems.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

public class BeanCache
{
    private static Bean[] cachedBeans;
    private static Bean[] cachedItems;

    public static Bean[] getCachedBeans()
    {
        return cachedBeans;
    }

    public static Bean[] getBeans()
    {
        return cachedBeans;
    }

    public static void setBeans(Bean[] beans)
    {
        cachedBeans = beans;
    }

    public static Bean[] getCachedItems()
    {
        return cachedItems;
    }

    public static void setCachedBeans(Bean[] beans)
    {
        cachedBeans = beans;
    }
}
