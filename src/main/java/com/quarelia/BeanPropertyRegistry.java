/*
 * Holds a static BeanProperty array that getProperties() returns.
 */
package com.quarelia;

public class BeanPropertyRegistry
{
    private static com.quarelia.bean.BeanProperty[] properties;

    public static com.quarelia.bean.BeanProperty[] getProperties()
    {
        return properties;
    }
}
