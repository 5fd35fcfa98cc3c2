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

    public static void setParts(Bean[] parts) {
       ConfiguredView.pluginParts = parts;
    }

    public static Bean[] getParts() {
       return pluginParts;
    }

}
