/*
 * BaseException subtype that can be built with or without a message.
 */
package com.quarelia.datamodel;

public class ConfigException2 extends BaseException {
    public ConfigException2() {}

    public ConfigException2(String message) {
        super(message);
    }
}
