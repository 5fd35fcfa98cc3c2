/*
 * Counts checkIn() calls in a static counter and keeps the bean array last passed to register().
 */
package com.quarelia;

import com.quarelia.bean.Bean;

public class BeanTracker
{
    private static int checkInCount;
    private static Bean[] registerBeans;

    public static void checkIn()
    {
        checkInCount++;
    }

    public static void register(Bean[] beans)
    {
        registerBeans = beans;
    }
}
