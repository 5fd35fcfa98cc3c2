/*
 * Reads an XML document from a resource and derives an import mapping from its shape. The record
 * element is found depth first as the first child whose tag occurs more than once under its
 * parent, else the root is used. The record's attributes and its child elements that contain no
 * elements become the fields. findRecords builds the record's ancestor path in a shared list as it
 * recurses, and any read or parse failure yields null.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ColumnItem;
import com.quarelia.MappingDefinition;
import com.quarelia.TreePath2;
import com.quarelia.XmlNodeMapping;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads the mapping of an XML document for the import ({@link XmlTransformPanel}): the records are the first element
 * that repeats under its parent (else the root), and each attribute and text-only child element of the first record
 * is a field.
 */
class MappingFormat {

	/** The mapping of the document in the given resource, or null where it can't be read. */
	MappingDefinition read(CharsetBinding content) {
		// The bytes are decoded by this reader, so an encoding declared in the XML prolog does not
		// change how they are read.
		Charset charset = content.getCharset() != null ? content.getCharset() : StandardCharsets.UTF_8;
		Document document;
		try (InputStream in = content.getSource().openStream(null)) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// With external entities and external DTD loading off, the parse never fetches other
			// files or URLs that the document names.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			document = factory.newDocumentBuilder().parse(new InputSource(new InputStreamReader(in, charset)));
		} catch (IOException | SAXException | ParserConfigurationException e) {
			// Callers get null instead of an exception, so they must handle a missing mapping.
			return null;
		}
		Element root = document.getDocumentElement();
		if (root == null)
			return null;

		List<XmlNodeMapping> parents = new ArrayList<XmlNodeMapping>();
		Element row = findRecords(root, parents);
		// When no tag repeats anywhere, the root itself is the only record and has no ancestors in
		// its path.
		if (row == null) {
			parents.clear();
			row = root;
		}

		MappingDefinition mapping = new MappingDefinition();
		XmlNodeMapping rowNode = new XmlNodeMapping(row.getTagName(), false);
		mapping.rowItem = new TreePath2<XmlNodeMapping>(parents, rowNode);

		// A separate list, so adding the record node here does not alter the list already handed
		// to rowItem.
		List<XmlNodeMapping> fieldParents = new ArrayList<XmlNodeMapping>(parents);
		fieldParents.add(rowNode);
		NamedNodeMap attributes = row.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			String name = ((Attr) attributes.item(i)).getName();
			mapping.columnItems.add(new ColumnItem<XmlNodeMapping>(
					new TreePath2<XmlNodeMapping>(fieldParents, new XmlNodeMapping(name, true)), name));
		}
		NodeList children = row.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			// Only leaf elements become fields: for <item
			// id="1"><name>A</name><tags><t/></tags></item> the fields are id and name, and tags
			// is skipped; a leaf tag that repeats gives one column per occurrence.
			if (child instanceof Element && !hasElements((Element) child)) {
				String name = ((Element) child).getTagName();
				mapping.columnItems.add(new ColumnItem<XmlNodeMapping>(
						new TreePath2<XmlNodeMapping>(fieldParents, new XmlNodeMapping(name, false)), name));
			}
		}
		return mapping;
	}

	/** The first element under the given one that repeats under its parent; its ancestors are added to parents. */
	private static Element findRecords(Element element, List<XmlNodeMapping> parents) {
		// For <root><a><b/><b/></a></root>, a occurs once under root, so the search recurses into
		// a with parents [root, a], finds b twice and returns it with [root, a] as its ancestors.
		parents.add(new XmlNodeMapping(element.getTagName(), false));
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i) instanceof Element) {
				Element child = (Element) children.item(i);
				if (countChildren(element, child.getTagName()) > 1)
					return child;
			}
		}
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i) instanceof Element) {
				Element found = findRecords((Element) children.item(i), parents);
				if (found != null)
					return found;
			}
		}
		// Dropping this node's own entry on the way back keeps parents equal to the path from the
		// root to the node being searched.
		parents.remove(parents.size() - 1);
		return null;
	}

	private static int countChildren(Element element, String tagName) {
		int count = 0;
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i) instanceof Element && ((Element) children.item(i)).getTagName().equals(tagName))
				count++;
		}
		return count;
	}

	private static boolean hasElements(Element element) {
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i) instanceof Element)
				return true;
		}
		return false;
	}
}
