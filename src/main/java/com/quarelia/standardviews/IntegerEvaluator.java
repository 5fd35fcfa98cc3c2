/*
 * Integer expression that turns the panel's count property into either 1 or 2.
 */
package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.Expression;
import com.quarelia.Key2;
import com.quarelia.PanelSource;
import com.quarelia.Property;
import com.quarelia.util.ValueUtils;

class IntegerEvaluator extends Expression {

    @Override
    public boolean dependsOn(final ChangeEvent2 changeEvent) {
        // The expression is also re-evaluated when the count property changes on the panel that
        // sent the event.
        return super.dependsOn(changeEvent)
                || changeEvent.affects((Property)StandardViewPanel3.countProperty, (PanelSource)changeEvent.getSource(), (Key2)null);
    }

    @Override
    public Object evaluate(final PanelSource panel, final Key2 key) {
        final int missingValue = 2;
        final int valueVariables = 1;
        final int valueRows = 3;

        if (panel == null || key == null) return missingValue;
        final Integer count = StandardViewPanel3.countProperty.getIntValue(panel, key);
        // A count of 1 or 3 gives 1. Any other count, such as 2 or 4, gives 2, which is also the
        // result for a null panel or key.
        if (ValueUtils.equalObjects(count, valueVariables)
                || ValueUtils.equalObjects(count, valueRows)) return valueVariables;
        return missingValue;
    }
}
