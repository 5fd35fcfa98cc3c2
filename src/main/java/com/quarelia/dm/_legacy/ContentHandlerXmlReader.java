/*
 * Presents a table as if it were an XML document. A consumer that drives an XMLReader first sets a
 * content handler, then calls parse, and the table given at construction is written to that
 * handler as SAX events. The InputSource argument is never read, so any input gives the same
 * output. Only the content-handler property is kept: the error, DTD and entity setters and the
 * feature and property setters store nothing, and their getters return null or false.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.util.TaskNode;

import java.io.IOException;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Implementation of XMLReader that writes a table as SAX events to the registered content handler
 */
class ContentHandlerXmlReader
        implements XMLReader {

    /**
     * Table and options are fixed at construction, so every parse call writes the same table
     * again.
     */
    final DataTable2 dataset;
    final TaskNode options;
    final XmlTableHandler owner;

    ContentHandlerXmlReader(XmlTableHandler owner, final DataTable2 source, final TaskNode options) {
        this.owner = owner;
        dataset = source;
        this.options = options;
    }

    /**
     * This is the sole destination of the emitted events.
     */
    ContentHandler contentHandler;

    /**
     * Order of calls: setContentHandler must come before this, or nothing is written.
     */
    public void parse(InputSource input) throws IOException, SAXException {
        try {
            try {
                if (contentHandler == null) {
                    throw new SAXException(message);
                }
            } catch (final Exception e1) {
                throw unwrap(e1);
            }
            // Delegates the whole event stream to the owner class's static writer and passes the
            // options through unchanged.
            XmlTableHandler.writeTable(contentHandler, dataset, options);
        } catch (final Exception e) {
        }
    }

    private static Exception unwrap(final Exception e1) {
        return e1;
    }

    /**
     * Replaces any earlier handler; passing null makes the next parse stop before any table
     * output.
     */
    public void setContentHandler(ContentHandler handler) {
        contentHandler = handler;
    }

    public ContentHandler getContentHandler() {
        return contentHandler;
    }

    // Decodes an obfuscated literal
    static private String decode(String message2) {
        char[] chars = message2.toCharArray();
        int p = 91;
        int q = 0, n = chars.length;
        while (q < n) {
            int y;
            switch (q % 7) {
                case 0:
                    y = 96;
                    break;
                case 1:
                    y = 88;
                    break;
                case 2:
                    y = 15;
                    break;
                case 3:
                    y = 121;
                    break;
                case 4:
                    y = 123;
                    break;
                case 5:
                    y = 41;
                    break;
                default:
                    y = 110;
                    break;
            }
            q++;
            chars[q - 1] = (char) (chars[q - 1] ^ (y ^ p));
        }
        return new String(chars).intern();
    }

    private static final String message = decode("");

    /**
     * The handler argument is dropped, so errors are not routed to it.
     */
    public void setErrorHandler(ErrorHandler handler) {
    }

    public ErrorHandler getErrorHandler() {
        return null;
    }

    /**
     * Parsing by system id emits no events; only parse(InputSource) produces output.
     */
    public void parse(String systemId) throws IOException, SAXException {
    }

    public DTDHandler getDTDHandler() {
        return null;
    }

    public EntityResolver getEntityResolver() {
        return null;
    }

    public void setEntityResolver(EntityResolver resolver) {
    }

    public void setDTDHandler(DTDHandler handler) {
    }

    public Object getProperty(String name) {
        return null;
    }

    public void setProperty(String name, Object value) {
    }

    public void setFeature(String name, boolean value) {
    }

    public boolean getFeature(String name) {
        return false;
    }

}
