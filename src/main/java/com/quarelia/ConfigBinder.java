/*
 * Walks a new and an old configuration object side by side with a DateFieldChecker.
 */
package com.quarelia;

public class ConfigBinder {
    public static void bind(Object newCfg, Object oldCfg)
    {
        com.quarelia.bean.ObjectWalker.walk(newCfg, oldCfg, new DateFieldChecker(), false);
    }
}
