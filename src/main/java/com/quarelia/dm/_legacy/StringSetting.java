package com.quarelia.dm._legacy;

import com.quarelia.bean.AbstractTextValue;

/** Type safe Value for holding an arbitrary String value.
 */
class StringSetting extends AbstractTextValue {

    String value;

    StringSetting(String s) {
        super(Boolean.TRUE);
        value = s;
    }

    @Override
    protected String getText() {
        return value;
    }

    @Override
    protected void setText(String s) {
        value = s;
    }

}
