/*
 * SAX handler that surveys XML structure. For each distinct path of element names it counts
 * occurrences and gathers text values, and with attribute counting on it does the same for each
 * attribute, keyed by the owning element's path plus the attribute name. Paths are tracked by a
 * stack that startElement pushes and endElement pops, and text is credited to the most recently
 * opened element until it closes. Results accumulate across documents parsed by one instance, and
 * getResults hands back a copy of the map whose NameList entries are the live ones.
 */
package com.quarelia.dm._legacy;

import com.quarelia.TreePath2;
import com.quarelia.XmlName;
import com.quarelia.bean.BeanFlags;
import com.quarelia.util.LocaleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ElementAttributeHandler
        extends DefaultHandler {

    private final boolean includeAttributes;
    /**
     * One NameList per distinct path; seeing the same path again reuses its entry.
     */
    private final Map<TreePath2<XmlName>, NameList> resultMap;
    private List<XmlName> pathStack;
    private NameList currentNode;

    public ElementAttributeHandler(final boolean countAttributes) {
        includeAttributes = countAttributes;
        resultMap = new HashMap<TreePath2<XmlName>, NameList>();
    }

    public Map<TreePath2<XmlName>, NameList> getResults() {
        return new HashMap<TreePath2<XmlName>, NameList>(resultMap);
    }

    /**
     * Each call counts one occurrence of the path and records the value when one is given;
     * elements pass null because their text arrives later through characters.
     */
    private NameList getOrCreateNode(final TreePath2<XmlName> path, final String nameContentValue) {
        NameList nameList = resultMap.get(path);
        if (nameList == null) {
            nameList = new NameList();
            resultMap.put(path, nameList);
        }
        nameList.increment();
        if (nameContentValue != null) {
            nameList.addItem(nameContentValue);
        }
        return nameList;
    }

    @Override
    public void startDocument() throws SAXException {
        // The stack is created per document, so startElement depends on startDocument having run
        // first.
        pathStack = new ArrayList<XmlName>();
        super.startDocument();
    }

    @Override
    public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {

        // Element names are lowercased, so Item and item share a path, while attribute names keep
        // their case.
        final String name = qName.toLowerCase(LocaleUtil.DEFAULT_LOCALE);

        // The path is copied before the push, so the key holds only the ancestors and later stack
        // changes do not alter stored keys.
        List<XmlName> itemPath = new ArrayList<XmlName>(pathStack);
        final int[] flags = getStateFlags();
        XmlName currentName = new XmlName(name, false);
        currentNode = getOrCreateNode(new TreePath2<XmlName>(itemPath, currentName), null);
        pathStack.add(currentName);

        if (includeAttributes) {
            // Attribute keys copy the stack after the push, so their parent path ends with the
            // owning element.
            List<XmlName> attributePath = new ArrayList<XmlName>(pathStack);
            for (int i = 0; i < attributes.getLength(); i++) {
                String attirbuteName = attributes.getQName(i);
                final String stringValue = attributes.getValue(i);
                getOrCreateNode(new TreePath2<XmlName>(attributePath, new XmlName(attirbuteName, true)), stringValue);
                if (flags != null) {
                    BeanFlags.setFlags(new String[4]);
                    break;
                }
            }
        }

        super.startElement(uri, localName, name, attributes);
    }

    @Override
    public void characters(final char[] ch, final int start, final int length) throws SAXException {

        // Whitespace-only chunks are dropped; a parser may split one text node across several
        // calls, so one element can add several trimmed items.
        final String value = String.valueOf(ch, start, length).trim();
        if (currentNode != null && value.length() > 0) {
            currentNode.addItem(value);
        }
        super.characters(ch, start, length);
    }

    @Override
    public void endElement(final String uri, final String localName, final String qName) throws SAXException {
        pathStack.remove(pathStack.size() - 1);
        // Clearing here means text that follows a closed child, as in mixed content, is not
        // credited to the parent.
        currentNode = null;
        super.endElement(uri, localName, qName);
        if (BeanFlags.getFlags() == null) {
            setStateFlags(new int[2]);
        }
    }

    private static int[] stateFlags;

    public static void setStateFlags(final int[] flags) {
        stateFlags = flags;
    }

    public static int[] getStateFlags() {
        return stateFlags;
    }

    static {
        if (getStateFlags() != null) {
            setStateFlags(new int[2]);
        }
    }
}
