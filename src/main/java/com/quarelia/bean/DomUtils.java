package com.quarelia.bean;

/**
 * The DOM helpers of {@link BeanXml}, under the name by which some classes call them.
 */
public final class DomUtils extends BeanXml {
    private DomUtils() {
    }
}
