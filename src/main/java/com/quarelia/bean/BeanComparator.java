package com.quarelia.bean;

/**
 * The list comparison helpers of {@link BeanUtils3}, under the name by which some bean classes call them.
 */
public final class BeanComparator extends BeanUtils3 {
    private BeanComparator() {
    }
}
