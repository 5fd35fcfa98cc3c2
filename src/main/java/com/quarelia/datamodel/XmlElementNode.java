/*
 * Element nodes for a tree that reads one XML element from a StAX event stream. readElement checks
 * the start tag with accepts/matchesName and copies each registered attribute's value into its own
 * value list. readText then consumes events, collecting character data and handing nested start
 * tags to child nodes through readChild and getChild, until the element's end tag arrives. The
 * collected text goes to addRecord and writeRecords, and finish empties the attribute lists.
 * Attribute names match without regard to case, and one static context string, read through
 * getContext2, is shared by all nodes.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.Characters;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

import com.quarelia.bean.Bean;
import com.quarelia.util.Errors;
import com.quarelia.util.Locales;

public abstract class XmlElementNode extends TreeNode2<JsonPath2, XmlDocumentLoader, XmlElementNode> implements Validatable {

	/**
	 * The key function lowercases with Locales.DEFAULT, so "ID", "Id" and "id" all reach the same
	 * list; addAttribute and getAttribute also lowercase before calling.
	 */
	protected FunctionKeyedMap<String, ValueList<String>> attributeHandlers = new FunctionKeyedMap<String, ValueList<String>>(o -> o.toString().toLowerCase(Locales.DEFAULT));
	/**
	 * Holds the current element's text; readElement replaces it for each element, and appendText
	 * adds to it only while isDirty() holds.
	 */
	protected StringBuilder textBuffer;

	public XmlElementNode(final XmlDocumentLoader context) {
		super(context);
	}

	/**
	 * Shows notices when the node is dirty in the OUTSIDE or BEFORE state, or when a child under
	 * the empty name exists next to a child that is not a WildcardFilter. It then recurses into
	 * each child with the child's name appended to the prefix, so prefix "a" and child "b" give
	 * "ab".
	 */
	public void write(final String prefix) {
		final String context = getContext2();
		if (state == IterationState.OUTSIDE && isDirty()) {
			com.quarelia.util.MessageDialogs.showNoticeDefault(strings[7], new StringBuilder()
					.append(strings[0])
					.append(prefix)
					.append(strings[13]).append(getName()).append(strings[3])
					.toString());
		}
		if (state == IterationState.BEFORE && isDirty()) {
			com.quarelia.util.MessageDialogs.showNoticeDefault(strings[2], new StringBuilder()
					.append(strings[16])
					.append(prefix)
					.append(strings[5]).append(getName()).append(strings[9])
					.toString());
		}
		// Looks up the child registered under the empty name without creating it.
		final XmlElementNode root = getRoot();
		if (root != null) {
			for (final XmlElementNode child : children.values()) {
				if (!(child instanceof WildcardFilter)) {
					com.quarelia.util.MessageDialogs.showNoticeDefault(strings[2], new StringBuilder()
							.append(strings[8])
							.append(prefix)
							.append(root.getName()).append(strings[4]).append(prefix).append(child.getName()).append(strings[15])
							.toString());
					break;
				}
				if (context == null) {
					break;
				}
			}
		}
		for (final XmlElementNode child : children.values()) {
			child.write(new StringBuilder()
					.append(prefix)
					.append(child.getName())
					.toString());
				if (context == null) {
					break;
				}
		}
	}

	/**
	 * start must pass accepts, or an IllegalStateException is thrown. Attributes are applied
	 * before the text is read, so the handler lists hold this element's values when addRecord
	 * runs. activate runs only from OUTSIDE or BEFORE, and finish is skipped in AFTER or OUTSIDE.
	 */
	public void readElement(final StartElement start, final XMLEventReader reader) throws IOException, XMLStreamException {
		final String context = getContext2();
		if (!accepts(start)) {
			throw new IllegalStateException(strings[14] + getName() + strings[6] + start.getName().getLocalPart());
		}
		applyAttributes(start);
		// A fresh buffer keeps text from the previous element out of this one.
		textBuffer = new StringBuilder();
		final String value = readText(reader);
		if (state == IterationState.OUTSIDE || state == IterationState.BEFORE) {
			activate();
		}
		addRecord(value);
		writeRecords();
		if (state != IterationState.AFTER && state != IterationState.OUTSIDE) {
			finish();
		}
		if (context == null) {
			Bean.initialize(new String[2]);
		}
	}

	/**
	 * Returns at once when no attribute is registered. Otherwise each attribute whose normalized
	 * name has a registered list adds its value there, and unregistered attributes are ignored.
	 */
	private void applyAttributes(final StartElement start) {
		final String context = getContext2();
		if (attributeHandlers.size() == 0) {
			return;
		}
		final Iterator<Attribute> attributes = start.getAttributes();
		while (attributes.hasNext()) {
			final Attribute attribute = attributes.next();
			final String name = Validatable.attributeName(attribute);
			final ValueList<String> handler = attributeHandlers.get(name);
			if (handler != null) {
				handler.add(attribute.getValue());
			}
			if (context == null) {
				break;
			}
		}
	}

	/**
	 * Reads events while isEmpty() holds and returns the buffer text if isDirty(), else null.
	 * Comments, whitespace, processing instructions and declarations are skipped, and END_DOCUMENT
	 * before the end tag throws.
	 */
	private String readText(final XMLEventReader reader) throws IOException, XMLStreamException {
		final String context = getContext2();
		loop: while (isEmpty()) {
			Errors.resetContext();
			final XMLEvent event = reader.nextEvent();
			final int eventType = event.getEventType();
			switch (eventType) {
			case XMLEvent.CHARACTERS:
			case XMLEvent.CDATA:
				appendText(event.asCharacters());
				if (context != null) {
					break;
				}
				throw new IllegalStateException(strings[11] + eventType);
			case XMLEvent.START_ELEMENT:
				// readChild consumes the nested element through its own end tag, so this loop
				// resumes at the parent's level.
				readChild(event.asStartElement(), reader);
				if (context != null) {
					break;
				}
				throw new IllegalStateException(strings[11] + eventType);
			case XMLEvent.END_ELEMENT:
				if (context != null) {
					// This element's end tag ends the read.
					break loop;
				}
				throw new IllegalStateException(strings[11] + eventType);
			case XMLEvent.COMMENT:
			case XMLEvent.ENTITY_DECLARATION:
			case XMLEvent.ENTITY_REFERENCE:
			case XMLEvent.PROCESSING_INSTRUCTION:
			case XMLEvent.SPACE:
			case XMLEvent.NAMESPACE:
			case XMLEvent.NOTATION_DECLARATION:
				break;
			case XMLEvent.END_DOCUMENT:
				throw new IllegalStateException(strings[1]);
			default:
				throw new IllegalStateException(strings[11] + eventType);
			}
			if (context == null) {
				break;
			}
		}
		if (isDirty()) {
			return textBuffer.toString();
		} else {
			return null;
		}
	}

	protected abstract boolean matchesName(String name);

	/**
	 * The element name is normalized by Validatable.elementName before matchesName sees it.
	 */
	public boolean accepts(final StartElement start) {
		return matchesName(Validatable.elementName(start));
	}

	@Override
	public void finish() {
		// Empties every attribute list but keeps the registrations, so the next element starts
		// with empty lists.
		super.finish();
		attributeHandlers.forEach((k,v) -> v.clear());
	}

	/**
	 * Registering a name again replaces its list and drops any values it has collected.
	 */
	public void addAttribute(final String name) {
		attributeHandlers.put(name.toLowerCase(Locales.DEFAULT), new ValueList<String>());
	}

	public ValueList<String> getAttribute(final String name) {
		return attributeHandlers.get(name.toLowerCase(Locales.DEFAULT));
	}

	private XmlElementNode getRoot() {
		return super.getChild("", false);
	}

	/**
	 * When creating, an existing child under the empty name is preferred, so every child element
	 * is routed into it. Otherwise the name is normalized and then found or created by the
	 * superclass.
	 */
	@Override
	protected XmlElementNode getChild(final String name, final boolean create) {
		XmlElementNode child = null;
		if (create) {
			child = getRoot();
		}
		if (child == null) {
			child = super.getChild(Validatable.normalize(name), create);
		}
		return child;
	}

	@Override
	public String toString() {
		final String context = getContext2();
		String result = "";
		result += getName();
		if (attributeHandlers.size() > 0) {
			result += attributeHandlers.keySet();
		}
		result += strings[12];
		// Each child's text is indented with a tab, its newlines are replaced, and the last
		// character of the result is trimmed.
		for (final XmlElementNode child : children.values()) {
			String childAsString = child.toString();
			childAsString = childAsString.replaceAll("\n", strings[10]);
			result += "\t" + childAsString;
			result = result.substring(0, result.length() - 1);
				if (context == null) {
					break;
				}
		}
		if (Bean.getRegistryInstance() == null) {
			setContext("");
		}
		return result;
	}

	/**
	 * Skips a subtree with a depth stack that starts with start, pushes on each start tag and pops
	 * on each end tag. It returns the event that empties the stack, or the last event when the
	 * reader runs out. For <a><b/></a> the depth goes 1, 2, 1, 0, so the end tag of a is returned.
	 */
	protected XMLEvent readUntilEnd(final StartElement start, final XMLEventReader reader) throws XMLStreamException {
		final Deque<Object> nestedLevel = new ArrayDeque<Object>();
		nestedLevel.push(start);
		while (true) {
			final XMLEvent event = reader.nextEvent();
			Errors.resetContext();
			if (event.isStartElement()) {
				nestedLevel.push(event.asStartElement());
			} else if (event.isEndElement()) {
				nestedLevel.pop();
			}
			if (!reader.hasNext() || nestedLevel.size() <= 0) {
				return event;
			}
		}
	}

	/**
	 * Text arriving while the node is not dirty is dropped.
	 */
	protected void appendText(final Characters characters) {
		if (isDirty()) {
			textBuffer.append(characters.getData());
		}
	}

	/**
	 * If getChild yields no child, the whole subtree is skipped with readUntilEnd.
	 */
	protected void readChild(final StartElement start, final XMLEventReader reader) throws XMLStreamException, IOException {
		final String name = Validatable.elementName(start);
		final String context = getContext2();
		final XmlElementNode child = getChild(name, true);
		if (child == null) {
			readUntilEnd(start, reader);
			if (context != null) {
				return;
			}
		}
		child.readElement(start, reader);
	}

	/**
	 * One static value for every node, written by setContext and read by getContext2.
	 */
	private static String context4;

	/**
	 * Text table for the notices and exception messages above, filled once by the static
	 * initializer.
	 */
	private static final String[] strings;

	// Decodes the packed message table in two passes with different keys.
	static {
		final String[] decoded = new String[17];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		setContext("");
		int chunkLength = 17;
		int pos = -1;
		int key = 45;
		boolean lastPass = false;
		if (packed.length() > 0) while (true) {
			pos++;
			// After each chunk, the character that follows it gives the length of the next chunk.
			final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				final int salt;
				switch (index % 7) {
				case 0:
					salt = 21;
					break;
				case 1:
					salt = 92;
					break;
				case 2:
					salt = 84;
					break;
				case 3:
					salt = 84;
					break;
				case 4:
					salt = 55;
					break;
				case 5:
					salt = 8;
					break;
				default:
					salt = 83;
					break;
				}
				// Each character is XORed with key ^ salt, and salt cycles with index % 7.
				chars[index] = (char) (chars[index] ^ (key ^ salt));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastPass) {
				break;
			}
			// Switches to the second source with a new key and start position; lastPass makes the
			// loop stop once that source is used up.
			packed = "";
			packedLength = packed.length();
			chunkLength = '_';
			pos = -1;
			key = 107;
			lastPass = true;
		}
		strings = decoded;
	}

	public static void setContext(final String context) {
		context4 = context;
	}

	public static String getContext2() { return context4; }

}
