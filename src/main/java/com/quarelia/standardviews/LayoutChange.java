/*
 * Immutable value pairing a NodeModel with whether it is selected; both fields are public and
 * final.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.NodeModel;
public class LayoutChange {

    public final NodeModel node;
    public final boolean selected;
    
    public LayoutChange(NodeModel node, boolean selected) {
        this.node = node;
        this.selected = selected;
    }
    
}
