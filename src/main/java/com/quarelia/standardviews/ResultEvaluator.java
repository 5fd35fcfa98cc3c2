/*
 * Builds a ColorTarget by pairing the panel's secondary view with the key and resolving it against
 * the primary view through StandardViews3.resolveTarget.
 */
package com.quarelia.standardviews;

import com.quarelia.DefaultValue;
import com.quarelia.Expression;
import com.quarelia.Key2;
import com.quarelia.PanelSource;

class ResultEvaluator extends Expression<ColorTarget> {

    @Override
    public ColorTarget evaluate(final PanelSource panel, final Key2 key) {

        final ContextWrapper wrapper = new ContextWrapper(panel.getSecondaryView(), key);

        return StandardViews3.resolveTarget((DefaultValue)panel.getPrimaryView(), wrapper);
    }
}
