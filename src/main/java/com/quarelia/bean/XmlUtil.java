package com.quarelia.bean;

/**
 * The DOM helpers of {@link BeanXml}, under the names by which some classes call them.
 */
public final class XmlUtil extends BeanXml {
    private XmlUtil() {
    }

    /**
     * The text of the first child element of the tag, or null when there is none ({@link BeanXml#childText}).
     */
    public static String getChildText(final org.w3c.dom.Element b, final String tag) {
        return childText(b, tag);
    }

    /**
     * The first child element of the tag, or null when there is none ({@link BeanXml#findChild}).
     */
    public static org.w3c.dom.Element getChildElement(final org.w3c.dom.Element b, final String tag) {
        return findChild(b, tag);
    }
}
