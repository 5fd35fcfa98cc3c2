package com.quarelia.bean;

/**
 * The list copy helpers of {@link BeanUtils3}, under the name by which some bean classes call them.
 */
public final class CollectionCopier extends BeanUtils3 {
    private CollectionCopier() {
    }
}
