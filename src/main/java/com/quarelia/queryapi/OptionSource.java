/*
 * Lifecycle handler whose start brings up the REST API registry and applies the query API default
 * settings before running the base start, and whose describe returns a fixed description string.
 */
package com.quarelia.queryapi;

import com.quarelia.ModelException;
import com.quarelia.LifecycleHandler;
import com.quarelia.datamodel.ConfigHolder;

public class OptionSource extends LifecycleHandler {

    @Override
    public void start() throws ModelException, Exception {
        // Both steps run before super.start, so an exception from either leaves the base start
        // unrun.
        RestApiRegistry.INSTANCE.start();
        ConfigHolder.apply(QueryApiSettings.DEFAULTS);
        super.start();
    }

    @Override
    public String describe() {
        return strings;
    }

    /**
     * Computed once during class initialization, so describe returns the same interned instance on
     * every call.
     */
    private static final String strings = decode("");

    // XOR-decodes a string constant stored in obfuscated form
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 92;
                    break;
                case 4:
                    key = 115;
                    break;
                case 5:
                    key = 35;
                    break;
                default:
                    key = 73;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (30 ^ key));
        }
        return new String(chars).intern();
    }

}
