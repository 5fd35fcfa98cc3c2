package com.quarelia.standardviews.common;

import com.quarelia.bean.Bean;

public abstract class ConfiguredView extends StandardView2<BaseTool> {

    private static Bean[] pluginParts = null;

    static {
        if (getParts() != null) {
            setParts(new Bean[4]);
        }
    }

    public ConfiguredView(BaseTool parent, String name) {
        super(parent, name);
    }

    /**
     * Brings the bounds of a selected item into view: where the visible part of the data doesn't hold them, it is
     * moved (keeping its size) to centre on them.
     */
    public void setSelectedNodeBounds(java.awt.geom.Rectangle2D.Float bounds) {
        java.awt.geom.Rectangle2D.Float visible = parent.getViewBounds();
        if (bounds == null || visible == null || visible.contains(bounds)) {
            return;
        }
        visible.x = (float) (bounds.getCenterX() - visible.width / 2);
        visible.y = (float) (bounds.getCenterY() - visible.height / 2);
        layoutIn(visible);
    }

    public static void setParts(Bean[] parts) {
       ConfiguredView.pluginParts = parts;
    }

    public static Bean[] getParts() {
       return pluginParts;
    }

}
