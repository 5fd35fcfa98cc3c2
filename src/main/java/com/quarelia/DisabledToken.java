/*
 * A StandardToken that always reports itself disabled and passes its constructor arguments through
 * unchanged.
 */
package com.quarelia;

class DisabledToken extends StandardToken {

    DisabledToken(AbstractToken prev, String val, boolean flag, Object data) {
        super(prev, val, flag, data);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

}
