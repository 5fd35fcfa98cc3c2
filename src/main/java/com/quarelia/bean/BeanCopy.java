package com.quarelia.bean;

import java.util.List;

/**
 * The copy helpers of {@link ListCopier}, under the name by which some bean classes call them.
 */
public final class BeanCopy extends ListCopier {
    private BeanCopy() {
    }

    /**
     * Returns a deep copy of a list of the second given type, whose elements are of the first given type.
     */
    public static <E, L extends List<E>> L copy(final L list) {
        return BeanUtils3.copyValue(list);
    }
}
