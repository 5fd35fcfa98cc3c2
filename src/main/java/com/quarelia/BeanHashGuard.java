/*
 * Counts calls to enter in a static int and keeps the last array given to init.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

public class BeanHashGuard
{
    private static int enterCount;
    private static Bean[] initBeans;

    public static void enter()
    {
        enterCount++;
    }

    public static void init(Bean[] beans)
    {
        initBeans = beans;
    }
}
