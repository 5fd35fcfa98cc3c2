/*
 * Two creation contexts plus a static Bean array that all constants share; it is null until
 * setRegistry stores one.
 */
package com.quarelia;

public enum CreateContext
{
    USER_TRIGGERED, AUTO_SAVE_FOR_IDENTITY;

    private static com.quarelia.bean.Bean[] registry;

    public static com.quarelia.bean.Bean[] getRegistry()
    {
        return registry;
    }

    public static void setRegistry(com.quarelia.bean.Bean[] registry)
    {
        CreateContext.registry = registry;
    }
}
