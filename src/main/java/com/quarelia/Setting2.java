package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;

/**
 * A colour setting that a settings menu offers: the values of its own type, copied and compared as a bean.
 */
public abstract class Setting2<T extends Setting2<T>> extends Bean<T> {

    public Setting2() {
    }

    public Setting2(T other, ArgumentHolder marker) {
    }

    /** Whether the setting shows different categories with different hues. */
    public abstract boolean usesHueCategories();

    /** Whether the settings menu marks this setting with the hue-categories icon. */
    public boolean isFlagged() {
        return usesHueCategories();
    }

    /** Whether the settings menu offers the help item for this setting. */
    public boolean hasHelp() {
        return usesHueCategories();
    }
}
