package com.quarelia.dm._legacy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.quarelia.ArrayNode2;
import com.quarelia.ChangeSet;
import com.quarelia.ColumnItem;
import com.quarelia.FieldValue;
import com.quarelia.Item;
import com.quarelia.JsonFieldMapping;
import com.quarelia.PivotConfig;
import com.quarelia.TreePath2;
import com.quarelia.TextTableParser;
import com.quarelia.SchemaLoader;
import com.quarelia.VariantNode;
import com.quarelia.util.Charsets;
import com.quarelia.util.Errors;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.StringUtil;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON into rows of the configured columns, emitting a row each time the
 * configured row item is matched.
 */
public final class JsonImportWriter implements DataReader {
	/** The config that drives which JSON values map to which columns. */
	private final PivotConfig<Item> source;

	/** Output row collection for accumulated values. */
	private final TextTableParser sink;

	private final Deque<List<TreePath2<Item>>> parentStack;
	private Map<TreePath2<Item>, List<String>> pendingValues;
	private NodeCursor tracker;

	private static final String[] STRINGS;

	// Unmask the packed string table
	static {
		String[] strings = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0013';
		int offset = -1;
		int key = 71;
		boolean lastTable = false;
		if (packed.length() > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0 :
						mask = 110;
						break;
					case 1 :
						mask = 17;
						break;
					case 2 :
						mask = 56;
						break;
					case 3 :
						mask = 18;
						break;
					case 4 :
						mask = 23;
						break;
					case 5 :
						mask = 50;
						break;
					default :
						mask = 127;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (lastTable)
				break;
			packed = "";
			packedLength = "".length();
			chunkLength = '\u000f';
			offset = -1;
			key = 49;
			lastTable = true;
		}
		STRINGS = strings;
	}

	public JsonImportWriter(PivotConfig<Item> source) {
		this(source, new TextTableParser(SchemaLoader.load()));
	}

	public JsonImportWriter(PivotConfig<Item> source, TextTableParser sink) {
		parentStack = new ArrayDeque<List<TreePath2<Item>>>();
		this.pendingValues = new HashMap<TreePath2<Item>, List<String>>();
		this.tracker = new NodeCursor(source.rowItem);

		if (source.rowItem == null)
			throw new IllegalStateException(STRINGS[3]);

		if (source.columnItems == null || source.columnItems.isEmpty()) {
			throw new IllegalStateException(STRINGS[0]);
		}

		this.sink = sink;
		this.source = source;

		// Initialize using the column items
		pushMappings(source);
		writeColumnValues(source);
	}

	private void pushMappings(PivotConfig<Item> src) {
		List<TreePath2<Item>> mappingNodes = new ArrayList<TreePath2<Item>>();
		for (ColumnItem column : src.columnItems) {
			mappingNodes.add(column.mappingItem);
		}
		parentStack.add(mappingNodes);
	}

	private void writeColumnValues(PivotConfig<Item> src) {
		List<String> fieldNames = new ArrayList<String>();
		for (ColumnItem column : src.columnItems) {
			fieldNames.add(column.getFieldName());
		}
		sink.setFieldNames(fieldNames);
	}

	@Override
	public boolean hasRecords() {
		return sink.size() > 0;
	}

	@Override
	public void readJson(java.io.InputStream in, Charset chs) throws IOException, ImportException {
		if (chs == null)
			chs = Charsets.UTF8;

		JsonReader nextParser = new JsonReader(new InputStreamReader(in, chs));
		nextParser.setLenient(true);

		try {
			visitTokens(nextParser);
		} catch (IllegalStateException ex) {
			throw new ImportException(ex);
		} catch (EOFException ex) {
			throw new ImportException(ex);
		}
	}

	/**
	 * @param contentSrc
	 *            the JSON strings to import
	 */
	@Override
	public void importJsonStrings(Iterator contentSrc) throws IOException, ImportException {
		JsonParser parser = new JsonParser();
		ArrayNode2 rootNode = new ArrayNode2(Messages.get(STRINGS[1]), true);
		rootNode.named = false;
		List<Item> emptyPath = new ArrayList<Item>();
		TreePath2<Item> rootKey = new TreePath2<Item>(emptyPath, rootNode);

		ListenableIterator listenIter = null;
		if (contentSrc instanceof ListenableIterator) {
			listenIter = (ListenableIterator) contentSrc;
		}

		this.enterNode(rootNode);

		Errors.enforceNoStall();
		while (contentSrc.hasNext()) {
			Errors.enforceNoStall();
			String json = (String) contentSrc.next();

			try {
				JsonElement elem = parser.parse(json);
				visitElement(rootKey, rootNode, elem, null);
			} catch (JsonSyntaxException ex) {
				// Skip malformed records and continue to the next one
				System.err.println(STRINGS[2] + json);
			}

			if (listenIter != null)
				listenIter.fireChanged();
		}

		this.exitNode();
	}

	/**
	 * Takes the JSON strings of the iterator as the writer's input: reads them all into its rows, as
	 * {@link #importJsonStrings(Iterator)} does, telling the iterator's listeners after each one.
	 */
	public void setIterator(ListenableIterator contentSrc) throws IOException, ImportException {
		importJsonStrings(contentSrc);
	}

	@Override
	public void read(java.io.InputStream in, Charset chs) throws IOException { readJson(in, chs); }

	@Override
	public void read(Iterator contentSrc) throws IOException { importJsonStrings(contentSrc); }

	@Override
	public boolean hasChunk() { return hasRecords(); }

	@Override
	public ChangeSet read(FieldValue loadConfig) { return createSession(loadConfig); }

	@Override
	public ChangeSet readChunk(FieldValue loadConfig) { return createSession(loadConfig); }

	private void visitElement(TreePath2<Item> parentKey, Item parentNode, JsonElement currentElement, String key) {
		if (currentElement.isJsonArray()) {
			// Iterate over arrays and extend the path
			JsonArray jsonArray = (JsonArray) currentElement;
			List<Item> path = new ArrayList<Item>(parentKey.parents);
			path.add(parentNode);

			ArrayNode2 arrayNode = new ArrayNode2(key, false);
			enterNode(arrayNode);

			TreePath2<Item> rowKey = new TreePath2<Item>(path, arrayNode);

			for (int i = 0; i < jsonArray.size(); ++i) {
				visitElement(rowKey, arrayNode, jsonArray.get(i), key);
			}

			exitNode();
		} else if (currentElement.isJsonObject()) {
			// iterate over objects and extend the path
			JsonObject jsonObject = (JsonObject) currentElement;
			JsonFieldMapping objectNode = new JsonFieldMapping(key, false);
			enterNode(objectNode);

			List<Item> path = new ArrayList<Item>(parentKey.parents);
			path.add(parentNode);
			TreePath2<Item> objectKey = new TreePath2<Item>(path, objectNode);

			for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
				String newKey = entry.getKey();
				visitElement(objectKey, objectNode, entry.getValue(), newKey);
			}

			exitNode();
		} else if (currentElement.isJsonPrimitive()) {
			// Record the primitive's value
			JsonPrimitive jsonPrimitive = (JsonPrimitive) currentElement;
			JsonFieldMapping objectNode = new JsonFieldMapping(key, false);
			recordValue(objectNode, jsonPrimitive.getAsString());
		}
	}

	private void visitTokens(JsonReader parser) throws IOException {
		JsonToken token;
		String key = null;
		boolean root = true;

		token = parser.peek();
		while (token != null) {
			switch (token) {
				case NAME :
					root = false;
					key = parser.nextName().toLowerCase(Locales.DEFAULT);
					break;
				case STRING :
				case NUMBER :
					recordValue(new JsonFieldMapping(key, root), parser.nextString());
					break;
				case BOOLEAN :
					recordValue(new JsonFieldMapping(key, root), Boolean.toString(parser.nextBoolean()));
					break;
				case NULL :
					recordValue(new JsonFieldMapping(key, root), null);
					parser.nextNull();
					break;
				case BEGIN_ARRAY :
					ArrayNode2 arrayNode = new ArrayNode2(key, root);
					enterNode(arrayNode);
					parser.beginArray();
					break;
				case END_ARRAY :
					parser.endArray();
					exitNode();
					break;
				case BEGIN_OBJECT :
					JsonFieldMapping objectNode = new JsonFieldMapping(key, root);
					enterNode(objectNode);
					parser.beginObject();
					break;
				case END_OBJECT :
					parser.endObject();
					exitNode();
					break;
				case END_DOCUMENT :
					return;
				default :
			}
			// A name only applies to the token that follows it
			if (token != JsonToken.NAME)
				key = null;
			root = false;
			token = parser.peek();
		}
	}

	/**
	 * Adds the value pointed to by the given Item, using the value currently held.
	 * 
	 * @param node
	 *            Shows the Item where some data occurred.
	 * @param value
	 *            The value which needs to be added to the output row(s).
	 */
	public void recordValue(Item node, String value) {
		TreePath2<Item> parentKey = findParent(node);
		if (parentKey != null) {
			List<String> values = pendingValues.get(parentKey);
			if (values == null) {
				values = new ArrayList<String>();
				pendingValues.put(parentKey, values);
			}
			values.add(value);
		}

		if (tracker.matchesAt(node)) {
			flushValues();
			if (parentKey != null)
				pendingValues.remove(parentKey);
		}
	}

	/**
	 * Prepares the stack to receive a new level.
	 * 
	 * @param node
	 *            Provides a clue of where this new node sits in the object hierarchy.
	 */
	public void enterNode(Item node) {
		tracker.push(node);
		parentStack.push(findCandidates(node));
	}

	/**
	 * Leaves the current level of the stack.
	 */
	public void exitNode() {
		parentStack.pop();

		boolean overflowBefore = tracker.isOverflow();

		tracker.pop();

		// Skip if still overflowing
		if (tracker.isOverflow())
			return;

		// Only flush values when we are back on track after an overflow
		if (overflowBefore)
			flushValues();

		// Check for cursors on branches nuked by this exit and remove them
		Iterator<TreePath2<Item>> itr = pendingValues.keySet().iterator();

		while (itr.hasNext()) {
			TreePath2<Item> key = itr.next();
			if (key.getParents().size() >= parentStack.size())
				itr.remove();
		}
	}

	/**
	 * Utility to find where the subtree described by the node may have come from in the data model.
	 * 
	 * @param node
	 *            The Item from which we wish to find some candidate mappings.
	 * @return A list of candidate matches.
	 */
	private List<TreePath2<Item>> findCandidates(Item node) {
		List<TreePath2<Item>> candidates = new ArrayList<TreePath2<Item>>();

		for (TreePath2<Item> key : parentStack.peek()) {
			if (key.getParents().size() >= parentStack.size()) {
				if (matchesNode(nodeAt(key, parentStack.size() - 1), node)) {
					candidates.add(key);
				}
			}
		}

		return candidates;
	}

	/**
	 * Used to look up a parent Item.
	 * 
	 * @param node
	 *            The Item for which we need to find an immediate parent.
	 * @return The relevant node entry from the top of the stack, or null if there is none.
	 */
	private TreePath2<Item> findParent(Item node) {
		for (TreePath2<Item> bucket : parentStack.peek()) {
			if (bucket.parents.size() == parentStack.size() - 1) {
				if (matchesNode(bucket.nodeData, node)) {
					return bucket;
				}
			}
		}

		return null;
	}

	/**
	 * Helper method for filtering matching nodes.
	 * 
	 * @return True if we have a match.
	 */
	public static boolean matchesNode(Item existingNode, Item nextNode) {
		if (existingNode instanceof VariantNode || existingNode.equals(nextNode))
			return true;
		else
			return false;
	}

	/**
	 * Helper method for easy node retrieval.
	 * 
	 * @return The node found at the given depth.
	 */
	public static Item nodeAt(TreePath2<Item> rowKey, int depth) {
		if (depth == rowKey.getParents().size()) {
			return rowKey.getNodeData();
		}
		return rowKey.getParents().get(depth);
	}

	/**
	 * Flushes the current value to the output row.
	 */
	private void flushValues() {
		List<String> values = new ArrayList<String>();
		for (ColumnItem column : source.columnItems) {
			List<String> value = pendingValues.get(column.mappingItem);
			String col = null;
			if (value != null)
				// Join the values collected for this column
				col = StringUtil.join(value, STRINGS[4]);
			values.add(col);
		}
		sink.addRow(values);
	}

	@Override
	public ChangeSet createSession(FieldValue loadConfig) {
		return sink.search(loadConfig, null, false).toChangeSet();
	}
}
