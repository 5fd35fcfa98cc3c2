/*
 * Keeps one static array of default beans, shared by all callers and null until setDefaults.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

public class BeanDefaults
{
    private static Bean[] defaults;

    public static Bean[] getDefaults()
    {
        return defaults;
    }

    public static void setDefaults(Bean[] beans)
    {
        defaults = beans;
    }
}
