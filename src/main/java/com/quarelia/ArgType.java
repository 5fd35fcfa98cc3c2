/*
 * Counts getSharedBeans calls and keeps the array last given to setSharedBeans, both in static
 * fields.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

public class ArgType
{
    private static int getSharedBeansCount;
    private static Bean[] sharedBeans;

    public static void getSharedBeans()
    {
        getSharedBeansCount++;
    }

    /**
     * Stores the array reference itself, not a copy.
     */
    public static void setSharedBeans(Bean[] beans)
    {
        sharedBeans = beans;
    }
}
