/*
 * Turns a persistent bean into the contents of a ConfigNode with write, and builds one back from a
 * node with read.
 */
package com.quarelia.entity;

import com.quarelia.bean.PersistentBean;

public interface PersistentConverter<PERSISTENT extends PersistentBean> {
    void write(PERSISTENT value, ConfigNode node);

    PERSISTENT read(ConfigNode node);
}
