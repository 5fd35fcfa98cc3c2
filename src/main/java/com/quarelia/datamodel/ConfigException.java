/*
 * A configuration error that carries only a message id, passed to MessageException.
 */
package com.quarelia.datamodel;

import com.quarelia.util.MessageException;

public class ConfigException extends MessageException {

    public ConfigException(String messageId) {
        super(messageId);
    }
}
