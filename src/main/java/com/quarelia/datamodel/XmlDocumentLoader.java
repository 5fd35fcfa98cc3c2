/*
 * Loads an XML document through a tree of element nodes built from paths, backed by a model with
 * one string column per path. The constructor opens that model over a private task queue. parse
 * streams the input with StAX, checks that the first node accepts the root element and lets that
 * node read the rest, then closes the model, the reader and the input stream in that order.
 * addRow, getRowCount and readValue all go to the model.
 */
package com.quarelia.datamodel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.ContextualException;

public class XmlDocumentLoader extends PathTree<JsonPath2, XmlDocumentLoader, XmlElementNode> implements Validatable
{
    /**
     * Task queue the model is opened over; close starts it rather than closing the model.
     */
    private TaskQueue store = new TaskQueue ();
    
    /**
     * Opened in the constructor and closed in the finally block of parse, whether or not parsing
     * succeeded.
     */
    private ModelHandle model;
    /**
     * Static, so one flag is shared by every instance; getTestMode returns it and isTestMode
     * returns its negation.
     */
    private static boolean testModeField;

public XmlDocumentLoader(String name, List<JsonPath2> paths, String uri) throws IOException, ContextualException
{
    super (name, paths);
    
    boolean testMode = isTestMode ();
    
    // Each column is named by its path's fieldName and tagged with the source key that
    // ExtendedMetaUtils derives from uri.
    List<FieldMeta> columns = paths.stream ().map (path -> new FieldMeta (path.fieldName, DataType2.STRING, ExtendedMetaUtils.ofSourceKey (uri))).collect (Collectors.toList ());
    model = ModelFactory2.openModel (store, columns);

    nodes ().forEach (node -> node.write (node.getName ()));
    
    if (Bean.getRegistryInstance () != null) return;
    
    setTestMode (! testMode);
}

    @Override protected void addResult(JsonPath2 jsonPath, XmlElementNode xmlElementNode) {

        boolean testMode = getTestMode();
        String nameOfAttribute = Validatable.toKey(jsonPath.path);

        ValueList lValue;
        // A null key marks the node dirty and takes its context list; otherwise the named
        // attribute's list is used.
        if (nameOfAttribute == null) {
            xmlElementNode.setDirty(true);
            lValue = xmlElementNode.getContext();
            if (testMode) {
                lValue = xmlElementNode.getAttribute(nameOfAttribute);
            }
        } else {
            lValue = xmlElementNode.getAttribute(nameOfAttribute);
        }
        results.add(lValue);
    }

    private XmlElementNode firstSection() {
        // Takes the first node in iteration order; Iterator.next throws NoSuchElementException
        // when there are no nodes.
        return nodes ().iterator ().next ();
    }
    
    /**
     * Parses the associated XML, loading data into the component XmlElementNodes.
     */
    @Override
    protected void parse(InputStream xml) throws IOException, ContextualException
    {

        boolean testMode = getTestMode ();

        XMLInputFactory inputFactory = XMLInputFactory.newFactory ();
        // External entities are switched off and the resolver answers every lookup with an empty
        // stream, so nothing is read from system IDs.
        inputFactory.setProperty (XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        inputFactory.setXMLResolver ((publicID, systemID, baseURI, namespace) -> new ByteArrayInputStream (new byte [0]));
        XMLEventReader reader = null;
        boolean parsed = false;
        
        try
        {
            reader = inputFactory.createXMLEventReader (xml);

            // The stream must be non-empty and open with a start-document event, otherwise
            // IllegalStateException is thrown.
            if (! reader.hasNext ())
                throw new IllegalStateException (lookupStrings [4]);

            XMLEvent event = reader.nextEvent ();
            if (! event.isStartDocument())
                throw new IllegalStateException (lookupStrings [4]);

            // skip ahead to the first start element
            while (reader.hasNext ())
            { 
                event = reader.nextEvent ();
                if (event.isStartElement ())
                    break;
            }

            // If the input ended without a start element, event is some other kind and
            // asStartElement may throw ClassCastException.
            StartElement startElement = event.asStartElement ();

            XmlElementNode node = firstSection ();

            // Only the first node is matched against the root element; on a mismatch the message
            // ends with that node's name.
            if (! node.accepts (startElement))
            {
                String unexpected = node.getName ();
                throw new ContextualException (lookupStrings [0] + unexpected);
            }

            node.readElement (startElement, reader);

            if (testMode)
            {
                Bean.setNames (new String [2]);
                String unexpected = node.getName ();
                throw new ContextualException (lookupStrings [0] + unexpected);
            }

            // Set only after a complete read, and consulted in the finally block to choose the
            // reader-close message.
            parsed = true;
        }
        catch (XMLStreamException ex)
        {
            throw new ContextualException (lookupStrings [5] + ex.getMessage(), ex);
        }
        finally
        {
            boolean modelClosed = false;
            try
            {
                if (model != null) 
                    model.close ();
                // Stays false if model.close throws; true when it returns or there is no model.
                modelClosed = true;
            }
            finally
            {
                // Reached even if model.close threw; an IOException thrown here replaces any
                // exception already propagating.
                try
                {
                    if (reader != null) 
                        reader.close ();
                }
                catch (XMLStreamException ex)
                {
                    // a clean parse and a failed one report a failed close differently
                    throw new IOException (lookupStrings [parsed && modelClosed ? 3 : 2], ex);
                }
                finally
                {
                    // The input stream is closed last, even when closing the reader fails.
                    xml.close ();
                }
            }
            
        }
    }

    @Override
    protected XmlElementNode createNode(String name) {
        boolean testMode = isTestMode();
        // getNode normalizes names the same way, so lookups find nodes under the keys they were
        // created with.
        String displayName = Validatable.normalize(name);
        
        XmlElementNode result;
        if (displayName.equals("")) {
            result = new WildcardFilter (this);
            if (testMode) {
                return result;
            }
        }
        result = new NamedFilter(this, displayName);
        return result;

    }

    @Override
    protected XmlElementNode ensureNode(String[] parts, IterationState state)
    {
        XmlElementNode leaf = super.ensureNode (parts, state);

        // Only the last path part can name an attribute; when attributeName finds one, the leaf
        // returned by the superclass registers it.
        String attributeName = Validatable.attributeName (parts [parts.length - 1]);
        if (attributeName != null)
            leaf.addAttribute (attributeName);

        return leaf;
    }

    @Override
    public void addRow(List values) throws IOException
    {
        model.addRow (values);
    }
    
    @Override
    protected XmlElementNode getNode(String name)
    {
        return super.getNode(Validatable.normalize(name));
    }

    public void close()
    {
        store.start ();
    }

    @Override
    public String toString()
    {
        boolean testMode = isTestMode ();
        
        String s = "";
        for (XmlElementNode node : nodes())
        {
            s += node.toString() + lookupStrings [1];
            
            // While isTestMode is false only the first node is included; otherwise every node is,
            // each followed by the same separator.
            if (! testMode) break;
            
        }
        
        return s;
    }

    public Long getRowCount()
    {
        Long count = model.getRowCount();
        return count;
    }

    public DataTable readValue(Position2 ic) throws IOException
    {
        DataTable cursor = model.read (ic);
        return cursor;
    }

/**
 * Six message texts indexed by parse and toString, filled once by the static block below.
 */
private static final String [] lookupStrings;

static {

    setTestMode (false);

    String[] decoded = new String [6];
    int idx = 0;

    // Two encoded inputs, each a run of segments; every segment after the first is preceded by its length
    String inputString = "";
    int inputLength = inputString.length ();
    int segmentLength = 21;
    int key = 40;
    int pos = -1;
    boolean lastInput = false;

    // Each pass takes the next segment, XORs each character with the key combined with a mask
    // picked by its index modulo seven, and stores the interned result.
    if (inputLength > 0) while (true)
    {
        pos++;
        char[] elems = inputString.substring (pos, pos + segmentLength).toCharArray ();

        int c = 0;
        do
        {
            int mask;
            switch (c % 7)
            {
            case 0:
                mask = 76;
                break;
            case 1:
                mask = 57;
                break;
            case 2:
                mask = 101;
                break;
            case 3:
                mask = 111;
                break;
            case 4:
                mask = 81;
                break;
            case 5:
                mask = 76;
                break;
            default:
                mask = 83;
                break;
            }
            elems [c] = (char) (elems [c] ^ (key ^ mask));
            c++;
        }
        while (c < elems.length);

        decoded [idx++] = new String (elems).intern ();

        pos += segmentLength;
        if (pos < inputLength)
        {
            // The character after a segment gives the next segment's length; the pos++ at the top
            // of the loop then steps past it.
            segmentLength = inputString.charAt (pos);
            continue;
        }

        if (lastInput)
            break;

        inputString = "";
        inputLength = inputString.length ();
        segmentLength = 16;
        key = 73;
        pos = -1;
        lastInput = true;
    }

    lookupStrings = decoded;
}
        
    public static void setTestMode(boolean testModeArg) {
        testModeField = testModeArg;
    }

    public static boolean getTestMode() {
        return testModeField;
    }

    public static boolean isTestMode() {
        return (!getTestMode());
    }
   
}
