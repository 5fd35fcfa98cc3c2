/*
 * Keeps a static bean array that setSlots replaces and current() returns; getSlots() only
 * increments a counter.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

public class BeanSlots
{
    private static int getSlotsCount;
    private static Bean[] slots;

    public static void getSlots()
    {
        getSlotsCount++;
    }

    public static Bean[] current()
    {
        return slots;
    }

    public static void setSlots(Bean[] beans)
    {
        slots = beans;
    }
}
