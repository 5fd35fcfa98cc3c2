package com.quarelia.bean;

/**
 * The copy helpers of {@link ListCopier}, under the name by which some bean classes call them.
 */
public final class BeanCopying extends ListCopier {
    private BeanCopying() {
    }
}
