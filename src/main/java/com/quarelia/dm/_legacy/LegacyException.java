/*
 * ContextException subtype whose only constructor passes a message up.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.ContextException;

public class LegacyException extends ContextException
{
    public LegacyException(final String message) {
        super(message);
    }
}
