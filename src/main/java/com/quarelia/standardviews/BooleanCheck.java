/*
 * Boolean expression that defers to the shared EvaluatorRegistry, returning the registry's default
 * value when either the panel or the key is null.
 */
package com.quarelia.standardviews;

import com.quarelia.Expression;
import com.quarelia.Key2;
import com.quarelia.PanelSource;

class BooleanCheck extends Expression<Boolean> {

    @Override
    public Boolean evaluate(final PanelSource panel, final Key2 key) {
        if (panel == null || key == null) return EvaluatorRegistry.instance.defaultValue();
        return EvaluatorRegistry.instance.evaluate(panel, key);
    }
}
