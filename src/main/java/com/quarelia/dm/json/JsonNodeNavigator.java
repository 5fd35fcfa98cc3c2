/*
 * Walks a Jackson JSON tree one step at a time for a generic tree walker. getRoot gives the start
 * state, getChildKey lists a container's keys in order, and getChild builds the state reached by
 * one key. Each child state copies its parent's path and trail and then appends one entry, so a
 * parent's lists are never changed. Path entries are array indexes or property names. Trail
 * entries are property names too, but every array step records NodePath.SENTINEL instead, so
 * elements of the same array share one trail.
 */
package com.quarelia.dm.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.quarelia.datamodel.NodePath;
import com.quarelia.datamodel.TreeWalker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class JsonNodeNavigator implements TreeWalker<JsonNavState, Object> {

	private final JsonNavState state;
	final AppContext2 docsPath;
	private static final String[] errorMessages;

	JsonNodeNavigator(AppContext2 context) {
		this.docsPath = context;
		// The root starts with empty path and trail lists; children copy them with addAll and
		// never write to them.
		this.state = new JsonNavState(context.root(), Collections.EMPTY_LIST, Collections.EMPTY_LIST);
	}
	
	@Override
	public JsonNavState getRoot() {
		return state;
	}

	@Override
	public JsonNavState getChild(JsonNavState parent, Object childKey) {

		if (parent.node.isArray()) {
			ArrayNode array = (ArrayNode) parent.node;

			// Array children are addressed by Integer index, so a String key here fails the cast.
			Integer index = (Integer) childKey;
	
			List<Object> childTrail = new ArrayList<>(parent.trail.size() + 1);
			// This capacity is read from the new, still empty trail list, so it is only a sizing
			// hint; the ArrayList grows as entries are added.
			List<Object> childPath = new ArrayList<>(childTrail.size());

			childPath.addAll(parent.path);
			childPath.add(index);

			childTrail.addAll(parent.trail);
			// The trail drops the concrete index: the path ["items", 2] gets the trail ["items",
			// SENTINEL].
			childTrail.add(NodePath.SENTINEL);

			return new JsonNavState(array.get(index.intValue()), childPath, childTrail);
			
		}		
		
		if (parent.node.isObject()) {
			String property = (String) childKey;

			List<Object> childTrail = new ArrayList<>(parent.path.size() + 1);

			childTrail.addAll(parent.trail);
			childTrail.add(property);

			List<Object> childPath = new ArrayList<>(parent.path.size() + 1);

			childPath.addAll(parent.path);
			childPath.add(property);

			// Jackson's get returns null for a property the object lacks, so the new state's node
			// is null in that case.
			return new JsonNavState(parent.node.get(property), childPath, childTrail);
			
		}		
		
		// Value nodes have no children, so asking one for a child ends here.
		throw new IllegalStateException(errorMessages[1] + parent.node);
	}

	@Override
	public Object getChildKey(JsonNavState parent, Object prevChildKey) {

		// Leaves have no keys, so enumeration ends at once.
		if (parent.node.isValueNode()) {
			return null;
		}
		
		if (parent.node.isArray()) {

			ArrayNode array = (ArrayNode) parent.node;

			if (array.size() == 0) {
				return null;
			}
			// A null previous key starts the enumeration, and each later call returns the next
			// index. With size 3 the calls give 0, 1, 2 and then null.
			if (prevChildKey == null) {
				return new Integer(0);
			} 

			Integer index = (Integer) prevChildKey;

			if (index.intValue() == array.size() - 1) {
				return null;
			}
			return index.intValue() + 1;

		}
		if (parent.node.isObject()) {

			ObjectNode o = (ObjectNode) parent.node;

			// The field names are scanned again from the start on every call, so listing n fields
			// costs O(n²) comparisons in total.
			Iterator<String> propertyNames = o.fieldNames();

			if (prevChildKey == null) {
			} else {
				String lastProperty = (String) prevChildKey;

				// Skips past the previous name; if that name is not a field of this object, next()
				// runs off the end and throws NoSuchElementException.
				while (!propertyNames.next().equals(lastProperty)) {
				}
			}
			
			// Returns the name after the previous one, or null once the last field has been
			// returned.
			return propertyNames.hasNext() ? propertyNames.next() : null;
			
		}
		
		// Reached only for nodes that are not a value node, an array or an object.
		throw new IllegalStateException(errorMessages[0] + parent);
	}
	
	static {
		// decodes the packed string table
		int[] masks = {53, 82, 95, 117, 118, 95, 51};
		// The result fills errorMessages: getChildKey uses entry 0 and getChild uses entry 1 as
		// the prefix of their exception messages.
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 18;
		int offset = -1;
		if (packed.length() > 0) while (true) {
			offset++;
			// Each chunk starts one character after its length field, and the character just past
			// the chunk gives the length of the next chunk.
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				// Each character is XORed with a key built from a mask that repeats every 7
				// positions.
				chars[pos] = (char) (chars[pos] ^ (99 ^ masks[pos % 7]));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		errorMessages = decoded;
	}
}
