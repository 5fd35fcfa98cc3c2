package com.quarelia.dm._legacy;

import com.quarelia.util.BaseException;

public class LegacyException extends BaseException
{
    public LegacyException(final String message) {
        super(message);
    }
}
