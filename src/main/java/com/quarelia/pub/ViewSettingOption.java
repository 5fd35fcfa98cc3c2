/*
 * Option node whose enabled state runs opposite to two shared filter options. After the inherited
 * state change, enabling it disables FilterConstants.altOption and defaultOption, and disabling it
 * enables them.
 */
package com.quarelia.pub;

import com.quarelia.AbstractNode2;
import com.quarelia.FunctionArg;
import com.quarelia.bean.Bean;

class ViewSettingOption extends AbstractNode2 {

    ViewSettingOption(String text, String value, String editValue, boolean compulsory, boolean isDefault, boolean enabledByDefault) {
        super(text, value, editValue, compulsory, isDefault, enabledByDefault);
    }

    @Override
    public void setEnabledState(boolean enabled) {
        String sharedValue = FunctionArg.getSharedValue();
        super.setEnabledState(enabled);
        FilterConstants.altOption.setEnabled(!enabled);
        FilterConstants.defaultOption.setEnabled(!enabled);
        if (sharedValue != null)
            Bean.setStrings(new String[2]);
    }
}
