package com.quarelia.bean;

/**
 * The array helpers of {@link BeanUtils3}, under the name by which some bean classes call them.
 */
public final class BeanArrayUtils extends BeanUtils3 {
    private BeanArrayUtils() {
    }
}
