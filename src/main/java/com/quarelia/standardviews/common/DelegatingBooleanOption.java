/*
 * Check-box option whose default value is read from the ViewOptions object on each call, so it
 * follows isAlternateStyle rather than a value stored at construction.
 */
package com.quarelia.standardviews.common;

import com.quarelia.BooleanCheckBox2;
import com.quarelia.OptionValue;
import com.quarelia.pub.SessionView;

class DelegatingBooleanOption extends BooleanCheckBox2 {

    final ViewOptions ao;

    DelegatingBooleanOption(OptionValue label, SessionView parent, Boolean preDefault, String tooltip, ViewOptions ao) {
        super(label, parent, preDefault, tooltip);
        this.ao = ao;
    }

    @Override
    protected Boolean getDefaultValue() {
        return ao.isAlternateStyle();
    }

}
