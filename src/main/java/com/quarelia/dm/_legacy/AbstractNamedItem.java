/*
 * Base for named items that are typed against a paired search query and settings panel. getName
 * supplies the raw name, which getEscapedName passes through Messages.localize and toString
 * returns. A static one-slot int array is created when the class loads.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.Messages;

public abstract class AbstractNamedItem<D extends AbstractNamedItem<D, R, C>, R extends AbstractSearchQuery<D, R, C>, C extends AbstractSettingsPanel2<D, R, C>> {

    // Getters:
    public abstract String getName();

    public final String getEscapedName() {
        return Messages.localize(getName());
    }

    public abstract String getLabel();

    public abstract R getParent();

    // Methods:
    public abstract C getChild(ReportViewPanel parent);

    @Override
    public String toString() {
        return getEscapedName();
    }

    static {
        // This block runs before the cache declaration below. Because that field has no
        // initializer, the array set here is kept.
        if (getCache() == null) {
            final int slots = 1;
            setCache(new int[slots]);
        }
    }

    private static int[] cache;

    public static void setCache(int[] cache) {
        AbstractNamedItem.cache = cache;
    }

    public static int[] getCache() {
        return cache;
    }
}
