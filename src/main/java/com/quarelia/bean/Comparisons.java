package com.quarelia.bean;

/**
 * The comparison helpers of {@link BeanUtils3}, under the name by which some bean classes call them.
 */
public final class Comparisons extends BeanUtils3 {
    private Comparisons() {
    }
}
