/*
 * A transparent split pane without one-touch arrows that gives both sides equal shares of any
 * resizing.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ISplitPaneWithHoverDividers;

class MappingSplitPane extends ISplitPaneWithHoverDividers
{
    MappingSplitPane(int orientation, boolean flashHover)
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
