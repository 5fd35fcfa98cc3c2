/*
 * Scans JSON input and builds a map from each tree path of nodes to a NameList that counts how
 * often the path occurs and keeps the raw scalar values seen there. load streams one document
 * token by token and keeps the open objects and arrays on a stack. loadAll parses a sequence of
 * JSON strings into trees under a synthetic root array and walks them recursively. Both routes
 * feed recordValue, which fills the shared nodeValues map. getColumns then reports a copy of that
 * map in which paths sharing the same parents and key are merged into one VariantNode entry.
 */
package com.quarelia.dm._legacy;

import com.fasterxml.jackson.core.JsonParseException;
import com.google.gdata.util.common.base.Pair;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.quarelia.ArrayNode2;
import com.quarelia.Item;
import com.quarelia.JsonFieldMapping;
import com.quarelia.NumberClassifier;
import com.quarelia.ObjectNode;
import com.quarelia.TreePath2;
import com.quarelia.VariantNode;
import com.quarelia.util.DataLoadException;
import com.quarelia.util.Charsets;
import com.quarelia.util.Errors;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.TypeTokens;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.Format;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class LabelBox implements ObjectLoader<Item> {

    /**
     * loadAll tests c before incrementing it, so the break fires after the 1002nd string; at most
     * 1002 strings are read per call.
     */
    private static final int BATCH_SIZE = 1000;

    /**
     * Holds the nodes of the objects and arrays currently open in readTokens; each new path takes
     * it as its parent list.
     */
    private final LinkedList<Item> stack = new LinkedList<Item>();
    /**
     * Keyed by path; a path equal to one already recorded reuses its NameList through recordValue.
     */
    private final Map<TreePath2<Item>, NameList> nodeValues = new HashMap<TreePath2<Item>, NameList>();

    @Override
    public Map<TreePath2<Item>, NameList> getColumns() {
        // Merging works on a copy, so nodeValues itself is never changed here.
        Map<TreePath2<Item>, NameList> result = new HashMap<TreePath2<Item>, NameList>(nodeValues);

        // Maps a parent list plus node key to the path and values kept for that pair; a second hit
        // turns the entry into a VariantNode path with merged values. Example: a/x holding a
        // string and a/x holding a number both key to (a, x), so they end as one VariantNode x
        // with two sub-nodes.
        Map<Pair<List<Item>, String>, Pair<TreePath2<Item>, NameList>> combinedVariantItems = new HashMap<Pair<List<Item>, String>, Pair<TreePath2<Item>, NameList>>();
        for (Iterator<Map.Entry<TreePath2<Item>, NameList>> iter = result.entrySet().iterator(); iter.hasNext();) {
            Map.Entry<TreePath2<Item>, NameList> entry = iter.next();
            TreePath2<Item> tp = entry.getKey();
            Pair<List<Item>, String> key = new Pair<List<Item>, String>(tp.getParents(), tp.getNodeData().getKey());
            Pair<TreePath2<Item>, NameList> existing = combinedVariantItems.get(key);
            if (existing == null) {
                combinedVariantItems.put(key, new Pair<TreePath2<Item>, NameList>(tp, entry.getValue()));
            } else {
                VariantNode combinedNode = new VariantNode(key.second);
                addNode(combinedNode, existing.first.nodeData);
                addNode(combinedNode, tp.nodeData);
                TreePath2<Item> combinedItem = new TreePath2<Item>(key.first, combinedNode);
                NameList combinedValues = mergeValues(existing.second, entry.getValue());
                combinedVariantItems.put(key, new Pair<TreePath2<Item>, NameList>(combinedItem, combinedValues));
                iter.remove(); // Remove the original (now obsolete) item
            }
        }
        // The first path of each merged key is still in result, so every path whose key ended up
        // as a VariantNode is dropped here before the merged entry is added.
        for (Iterator<TreePath2<Item>> iter = result.keySet().iterator(); iter.hasNext();) {
            TreePath2<Item> path = iter.next();
            Pair<List<Item>, String> key = new Pair<List<Item>, String>(path.getParents(), path.getNodeData().getKey());
            Pair<TreePath2<Item>, NameList> combined = combinedVariantItems.get(key);
            if ((combined != null) && (combined.first.getNodeData() instanceof VariantNode)) {
                iter.remove(); // Remove the obsolete item
            }
        }
        // Keys seen only once keep their original path and need no change.
        for (Pair<TreePath2<Item>, NameList> combined : combinedVariantItems.values()) {
            if (combined.first.nodeData instanceof VariantNode) {
                result.put(combined.first, combined.second);
            }
        }

        return result;
    }

    private void addNode(VariantNode node, Item ni) {
        // Flattens a node that is already merged, so a third path with the same key adds its node
        // beside the first two instead of nesting one VariantNode inside another.
        if (ni instanceof VariantNode) {
            node.subNodes.addAll(((VariantNode) ni).getSubNodes());
        } else {
            node.subNodes.add(ni);
        }
    }

    private NameList mergeValues(NameList left, NameList right) {
        // Copies left so neither input list changes. Example: left with count 3 and items [a] plus
        // right with count 2 and items [b] gives a copy with b appended and 2 added to its count.
        NameList result = left.copy();
        for (String v : right.getItems()) {
            result.addItem(v);
        }
        result.addCount(right.getCount());
        return result;
    }

    @Override
    public void load(InputStream in, Charset charset) throws DataLoadException, IOException {
        // A null charset means UTF-8.
        if (charset == null) {
            charset = Charsets.UTF8;
        }
        JsonReader reader = new JsonReader(new InputStreamReader(in, charset));
        // Lenient mode lets the reader accept input that strict JSON parsing would reject.
        reader.setLenient(true);
        try {
            readTokens(reader);
        } catch (IllegalStateException e) {
            throw new DataLoadException(e);
        } catch (EOFException e) {
            throw new DataLoadException(e);
        }
    }

    @Override
    public void loadAll(Iterator<String> iter) throws IOException, DataLoadException {
        int c = 0;

        JsonParser parser = new JsonParser();
        // When the iterator supports it, listeners are told after every string, whether it parsed
        // or not.
        ListenableIterator<?> lit = null;
        if (iter instanceof ListenableIterator) {
            lit = (ListenableIterator<?>) iter;
        }
        // Synthetic root array that every parsed string hangs under; it is recorded once with no
        // value, and its named flag is cleared.
        Item root = new ArrayNode2(Messages.message(strings[1]), true);
        root.named = false;
        TreePath2<Item> rootPath = new TreePath2<Item>(new ArrayList<Item>(), root);
        recordValue(rootPath, null);
        Errors.enforceNoStall();
        while (iter.hasNext()) {
            Errors.enforceNoStall();
            String json = iter.next();
            JsonElement v;
            try {
                v = parser.parse(json);
                parseElement(rootPath, root, v, null);
            } catch (JsonSyntaxException e) {
                System.err.println(strings[0] + json);
            }
            if (lit != null) {
                lit.fireChanged();
            }
            if (c++ > BATCH_SIZE) {
                break;
            }
        }
    }

    private void parseElement(TreePath2<Item> parentPath, Item parentNode, JsonElement v, String key) {
        // Each branch extends the parent path with parentNode, records the new node and recurses;
        // only primitives record a value.
        if (v.isJsonArray()) {
            JsonArray a = v.getAsJsonArray();
            List<Item> parents = new ArrayList<Item>(parentPath.parents);
            parents.add(parentNode);
            ArrayNode2 arrayNode = new ArrayNode2(key, false);
            TreePath2<Item> arrayPath = new TreePath2<Item>(parents, arrayNode);
            recordValue(arrayPath, null);
            for (int i = 0; i < a.size(); i++) {
                JsonElement e = a.get(i);
                // Elements are passed the array's own key, not an index.
                parseElement(arrayPath, arrayNode, e, key);
            }
        } else if (v.isJsonObject()) {
            JsonObject o = v.getAsJsonObject();
            JsonFieldMapping fm = new JsonFieldMapping(key, false);
            List<Item> parents = new ArrayList<Item>(parentPath.parents);
            parents.add(parentNode);
            TreePath2<Item> rootPath = new TreePath2<Item>(parents, fm);
            recordValue(rootPath, null);
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                String k = e.getKey();
                JsonElement ch = e.getValue();
                parseElement(rootPath, fm, ch, k);
            }
        } else if (v.isJsonPrimitive()) {
            JsonPrimitive p = v.getAsJsonPrimitive();
            Class<?> type = inferType(p);
            JsonFieldMapping fm = new JsonFieldMapping(key, false, type);
            List<Item> parents = new ArrayList<Item>(parentPath.parents);
            parents.add(parentNode);
            TreePath2<Item> fmPath = new TreePath2<Item>(parents, fm);
            String val = p.getAsString();
            recordValue(fmPath, val);
        }
    }

    private Class<?> inferType(JsonPrimitive p) {
        // Boolean and number are checked first; a string counts as DATE only when the
        // MongoQueryBuilder format parses it to a non-null object, and otherwise it is STRING.
        if (p.isBoolean()) {
            return TypeTokens.BOOLEAN;
        } else if (p.isNumber()) {
            NumberClassifier nc = new NumberClassifier();
            return nc.classify(p.getAsString(), TypeTokens.NUMBER, Locales.defaultLocale(), false, true);
        } else if (p.isString()) {
            String str = p.getAsString();
            Format format = MongoQueryBuilder.getFormat();
            try {
                Object date = format.parseObject(str);
                if (date != null) {
                    return TypeTokens.DATE;
                }
            } catch (ParseException e) {
                // Do nothing
            }
            return TypeTokens.STRING;
        }
        return null;
    }

    private void readTokens(JsonReader reader) throws JsonParseException, IOException {

        String fieldName = null;
        // True only for the first token handled, which marks the top-level node.
        boolean isRoot = true;
        JsonToken tt = reader.peek();

        while (tt != null) {

            switch (tt) {
            case BEGIN_OBJECT: {
                ObjectNode on = new ObjectNode(fieldName, isRoot);
                // The node is recorded at the current stack depth before it is pushed, so its own
                // path excludes it while its children's paths include it.
                TreePath2<Item> path = new TreePath2<Item>(stack, on);
                recordValue(path, null);
                stack.add(on);
                reader.beginObject();
                break;
            }
            case BEGIN_ARRAY: {
                ArrayNode2 an = new ArrayNode2(fieldName, isRoot);
                TreePath2<Item> path = new TreePath2<Item>(stack, an);
                recordValue(path, null);
                stack.add(an);
                reader.beginArray();
                break;
            }
            case END_OBJECT: {
                // Pops the node pushed at the matching BEGIN token.
                stack.removeLast();
                reader.endObject();
                break;
            }
            case END_ARRAY: {
                stack.removeLast();
                reader.endArray();
                break;
            }
            case NULL: {
                // Null values are consumed without being recorded.
                reader.nextNull();
                break;
            }
            case NAME: {
                // Names are lower-cased, so keys that differ only in case share one field name.
                fieldName = reader.nextName().toLowerCase(Locales.LOWER_CASE);
                break;
            }
            case BOOLEAN: {
                JsonFieldMapping fm = new JsonFieldMapping(fieldName, isRoot);
                // Booleans are stored as the text true or false; numbers and strings are stored as
                // read.
                String val = Boolean.toString(reader.nextBoolean());
                recordValue(new TreePath2<Item>(stack, fm), val);
                break;
            }
            case NUMBER:
            case STRING: {
                JsonFieldMapping fm = new JsonFieldMapping(fieldName, isRoot);
                String val = reader.nextString();
                recordValue(new TreePath2<Item>(stack, fm), val);
                break;
            }
            case END_DOCUMENT: {
                // Stops once the whole document has been read.
                return;
            }
            }
            isRoot = false;
            // A name applies only to the token right after it, so array elements and later values
            // get null.
            if (tt != JsonToken.NAME) {
                fieldName = null;
            }
            tt = reader.peek();
        }
    }

    /**
     * Creates the list the first time a path is seen. Every call increments the count, but a value
     * is added only when it is not null, so container nodes have counts but no items.
     */
    private NameList recordValue(TreePath2<Item> path, String rawJsonString) {
        NameList values = nodeValues.get(path);
        if (values == null) {
            values = new NameList();
            nodeValues.put(path, values);
        }
        values.increment();
        if (rawJsonString != null) {
            values.addItem(rawJsonString);
        }
        return values;
    }

    /**
     * Holds the two message strings that loadAll reads: index 1 names the root array, and index 0
     * prefixes the logged text of a string that fails to parse.
     */
    private static final String strings[];

    // Decodes the packed string table: each chunk is prefixed by its length.
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = ' ';
        int offset = -1;
        if (packed.length() > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 108;
                    break;
                case 4:
                    key = 73;
                    break;
                case 5:
                    key = 124;
                    break;
                default:
                    key = 69;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ (7 ^ key));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        strings = decoded;
    }

}
