/*
 * A DecimalSlider for one view option, built by passing the title, view, option value, default,
 * range, step texts, units and tick spacing straight to the DecimalSlider constructor.
 */
package com.quarelia.standardviews;


import com.quarelia.OptionsPanel;
import com.quarelia.DecimalSlider;
import com.quarelia.OptionValue;
import com.quarelia.pub.SessionView;

class NodeOptionSlider
        extends DecimalSlider {

    NodeOptionSlider(OptionsPanel panel, String title,
                       SessionView vo, OptionValue optionValue,
                       double defaultValue, double minVal, double maxVal,
                       String bigStep, String littleStep, String units, double tickSpacing2) {
        super(title, vo, optionValue, defaultValue, minVal, maxVal, bigStep, littleStep, units, tickSpacing2);
    }
}
