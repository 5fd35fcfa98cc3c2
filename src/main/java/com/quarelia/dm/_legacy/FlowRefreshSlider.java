/*
 * Slider that fires changes as its superclass does and then also refreshes the configuration of
 * the view's flow panel.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DecimalSlider;
import com.quarelia.OptionValue;
import com.quarelia.pub.SessionView;

class FlowRefreshSlider extends DecimalSlider
{
    final DocumentView view;

    FlowRefreshSlider(String label, SessionView session, OptionValue option, double min, double max, double initial, String format, String minText, String maxText, double step, DocumentView view)
    {
        super(label, session, option, min, max, initial, format, minText, maxText, step);

        this.view = view;
    }

    @Override
    public void fireIfChanged()
    {
        super.fireIfChanged(); 
        // Intermediate values of a drag do not refresh the flow panel. Only calls made while the
        // value is settled do.
        if (!getValueIsAdjusting()) {
            view.content.getFlowPanel().getConfig().refresh();
        }
    }
}
