/*
 * Keeps a directed graph of named nodes under integer ids. registerNode gives each name an id and
 * a SourceNode, and link records edges in two maps, outgoing and incoming, so predecessors can be
 * read without a scan. Name/id lookups go through a bidirectional map. Registration, linking,
 * id/name lookup and getIncoming are synchronized on the instance, but getNodes, getNode and
 * getNodeName are not.
 */
package com.quarelia.datamodel;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SourceRecord {

    /**
     * Two-way map: findId reads it from name to id and findName from id to name, so each id is
     * bound to one name.
     */
    private final BiMap<Integer, String> nameIds = HashBiMap.create();

    private final Map<Integer, SourceNode> nodes = new HashMap<Integer, SourceNode>();

    private final Map<Integer, Set<Integer>> outgoing = new HashMap<Integer, Set<Integer>>();

    private final Map<Integer, Set<Integer>> incoming = new HashMap<Integer, Set<Integer>>();

    private static final String[] MESSAGES;

    static {
        // The second decode starts at the count the first one returned, so both key sets fill one
        // four-slot array in order.
        final String[] decoded = new String[4];
        final int count = decode(decoded, 0, "", 8, 2);
        decode(decoded, count, "", 8, 108);
        MESSAGES = decoded;
    }

    public synchronized int registerNode(String name, String description) {
        int id;

        if (nameIds.inverse().containsKey(name)) {
            id = nameIds.inverse().get(name);
            // Registering a known name again updates only its description; its id, node object and
            // links stay the same.
            nodes.get(id).setDescription(description);
        } else {
            // The id is the name's hashCode. Names that share a hash, such as "Aa" and "BB" (both
            // 2112), share an id: registering "BB" after "Aa" replaces the name and the node under
            // that id, and findId("Aa") then returns null.
            id = name.hashCode();
            nameIds.put(id, name);
            nodes.put(id, new SourceNode(this, description));
        }

        return id;
    }

    /**
     * Both ids must already be registered. Links are kept in sets, so linking the same pair twice
     * changes nothing, and a node may link to itself.
     */
    public synchronized void link(int id1, int id2) {
        if (!nameIds.containsKey(id1)) {
            // MESSAGES[2] and [1] wrap the unknown first id; MESSAGES[0] and [3] wrap the second.
            throw new IllegalArgumentException(MESSAGES[2] + id1 + MESSAGES[1]);
        }

        if (!nameIds.containsKey(id2)) {
            throw new IllegalArgumentException(MESSAGES[0] + id2 + MESSAGES[3]);
        }

        if (!incoming.containsKey(id2)) {
            incoming.put(id2, new HashSet<Integer>());
        }

        if (!outgoing.containsKey(id1)) {
            outgoing.put(id1, new HashSet<Integer>());
        }

        incoming.get(id2).add(id1);
        outgoing.get(id1).add(id2);
    }

    public synchronized Set<Integer> getIncoming(int nodeId) {
        // Returns the stored set itself when one exists, so changes to it alter the graph.
        // Otherwise it returns a new empty set that is not stored.
        return incoming.containsKey(nodeId) ? incoming.get(nodeId) : new HashSet<Integer>();
    }

    /**
     * Hands out the internal map without locking; changes to it bypass registerNode.
     */
    public Map<Integer, SourceNode> getNodes() {
        return nodes;
    }

    public SourceNode getNode(int nodeId) {
        return nodes.get(nodeId);
    }

    public String getNodeName(int nodeId) {
        // Returns the node's description, not its registered name, and throws NullPointerException
        // for an unknown id.
        return nodes.get(nodeId).description;
    }

    public synchronized Integer findId(String name) {
        if (nameIds.inverse().containsKey(name)) {
            return nameIds.inverse().get(name);
        } else {
            return null;
        }
    }

    /**
     * Returns null for an id that was never registered.
     */
    public synchronized String findName(Integer type) {
        return nameIds.get(type);
    }

    /**
     * Decodes the length-prefixed segments of a packed string into target, starting at count,
     * and returns the new count.
     */
    private static int decode(String[] target, int count, String packed, int firstLength, int key) {
        // Same segment format as SizeValidatorRule.decode, with a different mask: XOR with key ^
        // mask[index % 7], and the char after each segment gives the next length.
        final int[] mask = {87, 73, 75, 62, 69, 42, 68};
        int position = 0;
        int length = firstLength;
        if (packed.isEmpty()) return count;
        while (true) {
            final char[] chars = packed.substring(position, position + length).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
                index++;
            } while (index < chars.length);
            target[count++] = new String(chars).intern();
            position += length;
            if (position >= packed.length()) {
                return count;
            }
            length = packed.charAt(position);
            position++;
        }
    }
}
