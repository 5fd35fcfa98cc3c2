/*
 * Static entry points that clear the ApiRegistry singleton and initialise MetaType.
 */
package com.quarelia.bean.restapi;

public class Bootstrap {

    public static void reset() {
        ApiRegistry.INSTANCE.reset();
    }

    public static void init() {
        MetaType.init();
    }
}
