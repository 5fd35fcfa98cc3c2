/*
 * Holds a name paired with a ConfigDescriptor, both fixed at construction, plus a class-wide Bean
 * array that any caller can replace or read through the static setter and getter.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;

public class ConfigEntry
{

    ConfigEntry(String s, ConfigDescriptor configdescriptor)
    {
        super();
        name = s;
        descriptor = configdescriptor;
    }

    public static void setCache(Bean abean[])
    {
        cache = abean;
    }

    public static Bean[] getCache()
    {
        return cache;
    }

    public final String name;
    public final ConfigDescriptor descriptor;
    private static Bean cache[];

    static 
    {
        if(getCache() != null)
            setCache(new Bean[2]);
    }
}
