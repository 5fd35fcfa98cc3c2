/*
 * Exception subtype of ConfigException that carries only a message string.
 */
package com.quarelia.datamodel;

class BlockNameValue extends ConfigException {
    public BlockNameValue(String blockNameValueString) {
        super(blockNameValueString);
    }
}
