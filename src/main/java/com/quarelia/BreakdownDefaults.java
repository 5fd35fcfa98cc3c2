package com.quarelia;

import com.quarelia.standardviews.EvaluatorRegistry;

/**
 * The breakdown settings of the crosstab panes (the field each pane breaks down by, and whether it shows an "all" row),
 * kept for a container as CrosstabViewSettings prepares it (as SortDefaults keeps the panes' sort settings).
 */
public class BreakdownDefaults
{
    public static void register(Container2 container)
    {
        EvaluatorRegistry.PANE_H_FIELD.addChild(container);
        EvaluatorRegistry.PANE_V_FIELD.addChild(container);
        EvaluatorRegistry.PANE_H_INCLUDE_ALL.addChild(container);
        EvaluatorRegistry.PANE_V_INCLUDE_ALL.addChild(container);
    }
}
