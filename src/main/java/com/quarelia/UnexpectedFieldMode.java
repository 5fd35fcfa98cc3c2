package com.quarelia;

import com.quarelia.bean.ConfigKeys;

class UnexpectedFieldMode extends ConfigKeys {

    @Override
    public String resolveKey(final String localKey) {
        final String longKey = this.getSecondKey();
        if (localKey == null) {
            return longKey;
        }
        return DebugFlag.combine(longKey, localKey);
    }
}
