package com.quarelia;

import com.quarelia.bean.Bean;

/**
 * Shared state that the editor panels set while they are built.
 */
public final class EditorPanels {

    private static Bean[] beans;

    private EditorPanels() {
    }

    public static void setBeans(Bean[] value) {
        beans = value;
    }

    public static Bean[] getBeans() {
        return beans;
    }
}
