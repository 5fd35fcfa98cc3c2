package com.quarelia.bean;

import java.util.Iterator;
import java.util.Map;

/**
 * The comparison helpers of {@link BeanUtils3}, under the name by which some bean classes call them.
 */
public final class BeanCompare extends BeanUtils3 {
    private BeanCompare() {
    }

    /**
     * Orders two maps entry by entry in their iteration order, by key and then by value ({@link #compareObjects});
     * where one map runs out first, it comes first.
     */
    public static int getField(final Map<?, ?> a, final Map<?, ?> b) {
        final Iterator<? extends Map.Entry<?, ?>> ia = a.entrySet().iterator();
        final Iterator<? extends Map.Entry<?, ?>> ib = b.entrySet().iterator();
        while (ia.hasNext() && ib.hasNext()) {
            final Map.Entry<?, ?> ea = ia.next();
            final Map.Entry<?, ?> eb = ib.next();
            int c = compareObjects(ea.getKey(), eb.getKey());
            if (c == 0) {
                c = compareObjects(ea.getValue(), eb.getValue());
            }
            if (c != 0) {
                return c;
            }
        }
        return ia.hasNext() ? 1 : ib.hasNext() ? -1 : 0;
    }
}
