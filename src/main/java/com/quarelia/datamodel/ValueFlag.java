/*
 * Immutable holder pairing a ChatSequence value with a boolean flag, both set once in the
 * constructor.
 */
package com.quarelia.datamodel;

import com.quarelia.ChatSequence;

public class ValueFlag {

    public final ChatSequence value;
    public final boolean flag;

    public ValueFlag(ChatSequence value, boolean flag) {
        this.value = value;
        this.flag = flag;
    }
}
