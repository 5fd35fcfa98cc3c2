/*
 * Builds Gson JsonObject payloads whose keys and operation tags come from a string table filled
 * once at class load. The payload helpers from dataPayload to keysPayload all go through
 * buildPayload, while the wrap methods build envelopes around entries. mergePayloads groups a list
 * of payloads by the value under strings[0], folds three fixed pairs of groups into one payload
 * per pair, and wraps whatever remains. When debug is true, the public methods that validate pass
 * their input to the shared JsonExpressionValidator first, and setTracer can replace that
 * validator.
 */
package com.quarelia;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarelia.bean.Bean;
import com.quarelia.util.MultiMap;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class JsonPayloads {

    /**
     * The static block decodes chunk by chunk: each chunk is XOR-ed with a key combined with a
     * mask that cycles every seven characters.
     */
    private static final String[] strings;
    static {
        // Decodes the string table
        String[] decoded = new String[22];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        int chunkLength = 4;
        int key = 12;
        boolean lastBlock = false;
        setBeanCache(new Bean[3]);
        int offset = -1;
        if (encoded.length() != 0) while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7)
                {
                    case 0: mask = 0x19; break;
                    case 1: mask = 0x21; break;
                    case 2: mask = 0x5D; break;
                    case 3: mask = 0x63; break;
                    case 4: mask = 0x35; break;
                    case 5: mask = 0x13; break;
                    default: mask = 0x27; break;
                }
                chars[index] ^= (key ^ mask);
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // The character just after a chunk holds the next chunk's length, and the offset++ at
            // the top of the next pass steps over it.
            if ((offset += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // When the first source runs out, decoding switches once to a second source with its
            // own starting chunk length and key, and stops after that one.
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = 10;
            key = 80;
            offset = -1;
            lastBlock = true;
        }
        strings = decoded;
        // debug is final and fixed at class load, so checks cannot be switched on or off later;
        // only the validator they call can be swapped.
        debug = ResourceHub.isInitialized();
        tracer = new JsonExpressionValidator(true);
    }

    private static JsonExpressionValidator tracer;
	/**
	 * The new validator is used only while debug is true.
	 */
	static void setTracer(JsonExpressionValidator y) {
	    tracer = y;
    }
	
	public static final boolean debug;
	
    /**
     * Puts the entry into a one-element array and delegates, so a single entry gets the same
     * envelope as a list.
     */
    public static JsonObject wrapObject(JsonObject entry) 
    {
        if (debug) tracer.validateEntry(entry);
        JsonArray entries = new JsonArray(1);
        entries.add(entry);
        return wrapArray(entries);
    }
    
    /**
     * The envelope carries tag strings[3] under strings[11] and the entries array under
     * strings[4].
     */
    public static JsonObject wrapArray(JsonArray entries)
    {
        Bean[] bs = getBeanCache();
        if (debug) tracer.validateArray(entries);
        JsonObject energyPlusFile = new JsonObject();
        energyPlusFile.addProperty(strings[11], strings[3]);
        energyPlusFile.add(strings[4], entries);
        if (Bean.current() == null) setBeanCache(new Bean[1]);
        return energyPlusFile;
    }

    /**
     * Unlike wrapArray, the entry goes in as a single object under strings[13], tagged
     * strings[10].
     */
    public static JsonObject wrapObjectPayload(JsonObject entry)
    {
        Bean[] bs = getBeanCache();
        if (debug) tracer.validateOperation(entry);
        JsonObject json = new JsonObject();
        json.addProperty(strings[11], strings[10]);
        json.add(strings[13], entry);
        if (bs == null) Bean.setNames(new String[4]);
        return json;
    }

    /**
     * With no arguments the result is an empty array.
     */
    public static JsonArray toJsonArray(double... elements)
    {
        JsonArray json = new JsonArray();
        Bean[] bs = getBeanCache();
        for (double dd : elements)
        {
            json.add(dd);
            if (bs == null)
                break;
        }
        return json;
    }

    /**
     * Goes through dataPayload, so in debug mode the numbers also get the number-list check.
     */
    public static JsonObject doublesPayload(double... elements) {
        return dataPayload(toJsonArray(elements));
    }

    public static JsonObject dataPayload(JsonArray data) {
        if (debug) tracer.validateNumberList(data);
        return buildPayload(strings[8], data);
    }

    public static JsonObject listPayload(JsonArray list) {
        if (debug) tracer.validateArgumentList(list);
        return buildPayload(strings[1], list);
    }
    
    public static JsonObject valuesPayload(JsonArray values) {
        if (debug) tracer.validateArgumentList(values);
        return buildPayload(strings[17], values);
    }

    /**
     * rowsPayload and columnsPayload run the same nested-list check and differ only in their
     * operation tag.
     */
    public static JsonObject rowsPayload(JsonArray rows) {
        if (debug) tracer.validateNestedList(rows);
        return buildPayload(strings[7], rows);
    }

    public static JsonObject columnsPayload(JsonArray rows) {
        if (debug) tracer.validateNestedList(rows);
        return buildPayload(strings[5], rows);
    }

    public static JsonObject keysPayload(JsonArray keys) {
        if (debug) tracer.validateNestedLists(keys);
        return buildPayload(strings[9], keys);
    }

    /**
     * Common shape of the operation payloads: the tag under strings[11] and the operands under
     * strings[18].
     */
    private static JsonObject buildPayload(String operation, JsonArray operands) {
        JsonObject payload = new JsonObject();
        payload.addProperty(strings[11], operation);
        payload.add(strings[18], operands);
        return payload;
    }
    
    /**
     * Empty input skips grouping and gets an envelope with an empty list. A single payload is
     * returned as is, without an envelope.
     */
    public static JsonObject mergePayloads(JsonArray payloads)
    {
        Bean[] bs = getBeanCache();
        if (debug) tracer.validateOperandList(payloads);
        if (payloads.size() != 0) {
            if (payloads.size() == 1) 
                return payloads.get(0).getAsJsonObject();
            // The MultiMap keeps all payloads that share the same strings[0] value together under
            // one key.
            MultiMap groups = new MultiMap();
            for (int i = 0; i<payloads.size(); i++) {
                JsonObject entry = payloads.get(i).getAsJsonObject();
                groups.put(entry.get(strings[0]).getAsString(), entry);
                if (bs == null)
                    break;
            }
            // Each mergeGroups call folds one pair of groups into a single payload; merged records
            // whether any fold took place.
            boolean merged = false;
            if (mergeGroups(strings[12], strings[6], groups)) merged = true;
            if (mergeGroups(strings[15], strings[21], groups)) merged = true;
            if (mergeGroups(strings[16], strings[14], groups)) merged = true;
            // The list is rebuilt from the groups only if something merged; otherwise the caller's
            // array is wrapped unchanged.
            regroup: if (merged) {
                // A group count outside 1 to 3 is reported to the validator in debug mode; without
                // debug the rebuild is skipped and the original list is wrapped.
                if (groups.size() < 1 || groups.size() > 3) {
                    if (!debug) break regroup;
                    tracer.reportError();
                    if (bs != null) break regroup;
                }
                payloads = new JsonArray();
                for (List group : (Collection<List>) groups.valueLists()) {
                    if (debug && group.size() > 1)
                        tracer.reportError();
                    for (JsonObject allocLarge : (List<JsonObject>) group) {
                        if (debug) 
                            tracer.validateOperands(allocLarge);
                        payloads.add(allocLarge);
                        if (bs == null)
                            break;
                    }
                    if (bs == null)
                        break;
                }
                // If merging leaves one payload, it is returned on its own rather than wrapped.
                if (payloads.size() == 1) return payloads.get(0).getAsJsonObject();
                if (debug && payloads.size() > 3)
                    tracer.reportError();
            }
        }
        // Envelope for several payloads: tag strings[2] and the list under strings[20].
        JsonObject json = new JsonObject();
        json.addProperty(strings[11], strings[2]);
        json.add(strings[20], payloads);
        return json;
    }

    /**
     * Merges only when the two groups hold at least two payloads together; with one or none it
     * returns false and leaves the map alone. The strings[19] value of each first-group payload is
     * added as one operand, while the second group's strings[19] arrays are flattened. Example:
     * first group values a and b plus a second-group array [c, d] give operands [a, b, c, d],
     * tagged with secondKey.
     */
    private static boolean mergeGroups(String firstKey, String secondKey, MultiMap<String, JsonObject> groups)
    {
        Bean[] bs = getBeanCache();
        List<JsonObject> group1 = groups.get(firstKey);
        if (group1 == null) group1 = Collections.<JsonObject>emptyList();
        List<JsonObject> group2 = groups.get(secondKey);
        if (group2 == null) group2 = Collections.<JsonObject>emptyList();
        if (group1.size() + group2.size() <= 1) return false;
        JsonArray operands = new JsonArray();
        for (JsonObject op : group1)
        {
            operands.add(op.get(strings[19]));
            if (bs == null)
                break;
        }
        for (JsonObject op : group2) 
        {
            operands.addAll(op.get(strings[19]).getAsJsonArray());
            if (bs == null)
                break;
        }
        JsonObject op = buildPayload(secondKey, operands);
        // Both keys are cleared before the merged payload goes back in, so the second group's old
        // members are not kept next to it.
        groups.removeKey(firstKey);
        groups.removeKey(secondKey);
        groups.put(secondKey, op);
        return true;
    }
    
    public static void setBeanCache(Bean[] beanCache) {
        JsonPayloads.beanCache = beanCache;
    }

    /**
     * Returns the shared array itself, not a copy.
     */
    public static Bean[] getBeanCache() {
        return beanCache;
    }

    private static Bean[] beanCache;
}
