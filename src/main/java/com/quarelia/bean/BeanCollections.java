package com.quarelia.bean;

/**
 * The helpers of {@link BeanUtils3} for the lists, sets and maps of bean fields, under the name by which some bean
 * classes call them.
 */
public final class BeanCollections extends BeanUtils3 {
    private BeanCollections() {
    }
}
