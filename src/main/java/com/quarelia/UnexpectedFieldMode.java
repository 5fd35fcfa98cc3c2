/*
 * Config key mapping that returns the default key for a null local key, and otherwise combines
 * both through TextUtils.makeKey.
 */
package com.quarelia;

import com.quarelia.bean.ConfigKeys;

class UnexpectedFieldMode extends ConfigKeys {

    @Override
    public String keyFor(final String localKey) {
        final String longKey = this.defaultKey();
        if (localKey == null) {
            return longKey;
        }
        return com.quarelia.util.TextUtils.makeKey(longKey, localKey);
    }
}
