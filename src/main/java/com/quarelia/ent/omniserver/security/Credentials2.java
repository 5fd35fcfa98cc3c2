/*
 * Holds a credential's name and value in final fields and derives a hex digest from a resource's
 * key.
 */
package com.quarelia.ent.omniserver.security;

import com.quarelia.bean.BeanInfo;
import com.quarelia.util.HashUtil;
import com.quarelia.util.res.Resource;
import com.quarelia.CachedValue;

/**
 * Name and secret value of a credential.
 */
class Credentials2 {
    final String name;
    final String value;

    Credentials2(String name, String value) {
        int flag = CachedValue.getState();
        this.name = name;
        this.value = value;
        if (flag != 0) {
            BeanInfo.process(new String[1]);
        }
    }

    /**
     * The result is the hex text HashUtil.digestHex produces for the resource's key; no field of
     * this class is used.
     */
    static String decodeKey(Resource resource) {
        return HashUtil.digestHex(resource.getKey());
    }
}
