package com.quarelia;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.function.Consumer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The reader of a geometry XML (KML) document whose features ZipJsonLoader turns into JSON: each placemark is handed
 * on as an Event (its geometry and its named values). It also holds the shared marker that ZipJsonLoader and
 * JoinedValueMap read.
 */
public class XmlDocumentLoader {

	/** Unset (null) until ZipJsonLoader sets it; the loops that read it stop early once it is set. */
	private static int[] cachedIndices;

	public XmlDocumentLoader() {
	}

	public static int[] getCachedIndices() {
		return cachedIndices;
	}

	public static void setCachedIndices(int[] indices) {
		cachedIndices = indices;
	}

	/**
	 * Reads the document and hands each placemark, in document order, to the handler.
	 *
	 * @param stream the document; it is not closed here
	 * @param handler takes each placemark
	 * @param includeWithoutGeometry whether placemarks that hold no geometry are handed on too (with a null geometry)
	 * @param types the geometry types of the placemarks to hand on, or null for all
	 */
	public void loadStream(InputStream stream, Consumer<Event> handler, boolean includeWithoutGeometry,
			Set<GeometryType> types) throws IOException, LoadException {
		final Document document;
		try {
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setXIncludeAware(false);
			final DocumentBuilder builder = factory.newDocumentBuilder();
			document = builder.parse(new UnclosedInputStream(stream));
		} catch (ParserConfigurationException | SAXException e) {
			final LoadException exception = new LoadException(e.getMessage());
			exception.initCause(e);
			throw exception;
		}
		final NodeList elements = document.getElementsByTagName("*");
		for (int i = 0; i < elements.getLength(); i++) {
			final Element element = (Element) elements.item(i);
			if (!"Placemark".equals(localName(element)))
				continue;
			final Event event = readPlacemark(element);
			if (event.getNode() == null) {
				if (!includeWithoutGeometry)
					continue;
			} else if (types != null && java.util.Collections.disjoint(types, event.getGeometryTypes())) {
				continue;
			}
			handler.accept(event);
		}
	}

	/**
	 * Reads the resource's document and hands each placemark, of any geometry type, to the handler (as
	 * {@link #loadStream}); the task, where one is given, is finished once the document is read.
	 */
	public void load(com.quarelia.util.res.Resource resource, EventHandler handler, boolean includeWithoutGeometry,
			com.quarelia.util.TaskNode task) throws IOException, LoadException {
		try (InputStream stream = resource.openStream()) {
			loadStream(stream, handler::handle, includeWithoutGeometry, null);
		}
		if (task != null)
			task.finish();
	}

	private static Event readPlacemark(Element placemark) throws IOException {
		WrappedException2 geometry = null;
		final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();
		for (Node child = placemark.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() != Node.ELEMENT_NODE)
				continue;
			final Element element = (Element) child;
			final String name = localName(element);
			final WrappedException2 candidate = geometry == null ? FilterGroup3.create(name) : null;
			if (candidate != null) {
				candidate.load(element);
				geometry = candidate;
			} else if ("ExtendedData".equals(name)) {
				readExtendedData(element, values);
			} else if (!hasElementChildren(element)) {
				values.put(name, element.getTextContent().trim());
			}
		}
		return new Event(geometry, values);
	}

	/** The named values of a placemark's extended data: Data (name, value) and SimpleData (name, text). */
	private static void readExtendedData(Element extendedData, LinkedHashMap<String, String> values) {
		final NodeList elements = extendedData.getElementsByTagName("*");
		for (int i = 0; i < elements.getLength(); i++) {
			final Element element = (Element) elements.item(i);
			final String name = localName(element);
			final String key = element.getAttribute("name");
			if (key.isEmpty())
				continue;
			if ("SimpleData".equals(name)) {
				values.put(key, element.getTextContent().trim());
			} else if ("Data".equals(name)) {
				String value = "";
				for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
					if (child.getNodeType() == Node.ELEMENT_NODE && "value".equals(localName((Element) child)))
						value = child.getTextContent().trim();
				}
				values.put(key, value);
			}
		}
	}

	private static boolean hasElementChildren(Element element) {
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE)
				return true;
		}
		return false;
	}

	private static String localName(Element element) {
		final String name = element.getNodeName();
		return name.substring(name.indexOf(':') + 1);
	}

	/** Keeps the parser from closing a stream that its caller still reads (the entries of a zip). */
	private static final class UnclosedInputStream extends java.io.FilterInputStream {
		UnclosedInputStream(InputStream in) {
			super(in);
		}

		@Override
		public void close() {
		}
	}
}
