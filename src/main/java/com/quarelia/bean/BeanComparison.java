package com.quarelia.bean;

/**
 * The comparison helpers of {@link BeanUtils3}, under the name by which some bean classes call them.
 */
public final class BeanComparison extends BeanUtils3 {
    private BeanComparison() {
    }
}
