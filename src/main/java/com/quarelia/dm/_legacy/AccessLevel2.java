package com.quarelia.dm._legacy;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.quarelia.ArrayNode2;
import com.quarelia.ColumnItem;
import com.quarelia.Item;
import com.quarelia.JsonFieldMapping;
import com.quarelia.JsonTreeMapping;
import com.quarelia.Resource2;
import com.quarelia.TreePath2;
import com.quarelia.bean.Bean;
import com.quarelia.util.Locales;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads the mapping of a JSON document for the import (the JSON twin of {@link MappingFormat}; SelectionSourcePanel's
 * chooser and MappedStreamLoader's reload read with it): the records are the objects of the first array that holds
 * objects (else the root object), and each plain value of the first record is a field. The nodes are named as
 * {@link JsonImportWriter} names them while it reads the document (keys in lower case), so that the writer finds them.
 * (A second class beside the portal search's {@link AccessLevel} enum.)
 */
public class AccessLevel2 {

	private static Bean[] beanCache;

	public static Bean[] getBeanCache() {
		return beanCache;
	}

	public static void setBeanCache(final Bean[] cache) {
		beanCache = cache;
	}

	/** The mapping of the document in the given resource, or null where it can't be read. */
	public JsonTreeMapping read(final CharsetBinding content) {
		return read(content.getSource(), content.getCharset());
	}

	/** The mapping of the document in the given resource read in the charset (UTF-8 where none), or null where it can't be read. */
	public JsonTreeMapping read(final Resource2 resource, final Charset charset) {
		final JsonElement document;
		try (InputStream in = resource.openStream(null)) {
			document = JsonParser.parseReader(new InputStreamReader(in, charset != null ? charset : StandardCharsets.UTF_8));
		} catch (IOException | JsonParseException | IllegalStateException e) {
			return null;
		}
		final Item rootNode = document.isJsonArray() ? new ArrayNode2(null, true)
				: document.isJsonObject() ? new JsonFieldMapping(null, true) : null;
		if (rootNode == null) {
			return null;
		}
		final List<Item> parents = new ArrayList<Item>();
		TreePath2<Item> row = findRecords(document, rootNode, parents);
		JsonObject record = row == null ? null : firstRecord;
		if (row == null) {
			if (!document.isJsonObject()) {
				return null;
			}
			row = new TreePath2<Item>(new ArrayList<Item>(), rootNode);
			record = document.getAsJsonObject();
		}
		final JsonTreeMapping mapping = new JsonTreeMapping();
		mapping.rowItem = row;
		final List<Item> fieldParents = new ArrayList<Item>(row.parents);
		fieldParents.add(row.nodeData);
		for (final Map.Entry<String, JsonElement> entry : record.entrySet()) {
			if (entry.getValue().isJsonPrimitive() || entry.getValue().isJsonNull()) {
				final String name = entry.getKey().toLowerCase(Locales.DEFAULT);
				mapping.columnItems.add(new ColumnItem<Item>(
						new TreePath2<Item>(fieldParents, new JsonFieldMapping(name, false)), entry.getKey()));
			}
		}
		return mapping;
	}

	/** The first record found under the element: set by {@link #findRecords}. */
	private JsonObject firstRecord;

	/**
	 * The path of the objects of the first array under the element (its own node {@code node}) that holds objects;
	 * null where there is none. The ancestors are kept in parents while the search goes down.
	 */
	private TreePath2<Item> findRecords(final JsonElement element, final Item node, final List<Item> parents) {
		parents.add(node);
		try {
			if (element.isJsonArray()) {
				for (final JsonElement child : element.getAsJsonArray()) {
					if (child.isJsonObject()) {
						firstRecord = child.getAsJsonObject();
						return new TreePath2<Item>(parents, new JsonFieldMapping(null, false));
					}
				}
			}
			else if (element.isJsonObject()) {
				for (final Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
					final JsonElement child = entry.getValue();
					final String key = entry.getKey().toLowerCase(Locales.DEFAULT);
					final Item childNode = child.isJsonArray() ? new ArrayNode2(key, false)
							: child.isJsonObject() ? new JsonFieldMapping(key, false) : null;
					if (childNode != null) {
						final TreePath2<Item> found = findRecords(child, childNode, parents);
						if (found != null) {
							return found;
						}
					}
				}
			}
			return null;
		}
		finally {
			parents.remove(parents.size() - 1);
		}
	}
}
