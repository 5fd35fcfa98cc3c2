package com.quarelia.dm._legacy;

import com.quarelia.ISplitPaneWithHoverDividers;

class MappingPanel$MappingSplitPane extends ISplitPaneWithHoverDividers
{
    MappingPanel$MappingSplitPane(int orientation, boolean flashHover)
    {
        super(orientation);

        setOpaque(false);
        setOneTouchExpandable(false);
        setResizeWeight(0.5D);
        setCustomLayout(false);
        if (flashHover) {
            setHovering(true); setHovering(false);
        }
    }
}
