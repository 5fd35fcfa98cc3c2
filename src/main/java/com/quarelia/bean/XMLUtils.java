package com.quarelia.bean;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * The DOM helpers of {@link BeanXml}, under the names by which some classes call them.
 */
public final class XMLUtils extends BeanXml {
    private XMLUtils() {
    }

    /**
     * Parses the stream into a DOM document, as {@link BeanXml#parseXml(InputStream)} does.
     */
    public static org.w3c.dom.Document getXMLDocument(final InputStream is)
            throws ParserConfigurationException, IOException, SAXException {
        return parseXml(is);
    }
}
