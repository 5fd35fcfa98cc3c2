/*
 * Lists connector names for the node stored under a key in a map the caller supplies. listEntries
 * gathers the names of the node's outputs, listAliases gathers the connector names of its inputs,
 * and both return an empty list when the key or the list is absent.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

class NodeConnectorLookup implements StringListProvider {

    /**
     * A raw map from key to Block2, held by reference, so changes the caller makes later are seen
     * by both lookups.
     */
    final LinkedHashMap nodesByName;

    NodeConnectorLookup(LinkedHashMap nodesByName) {
        this.nodesByName = nodesByName;
    }

    /**
     * Returns a new mutable list. A missing key, a null outputs list, null entries and null names
     * are all skipped, so the result is never null.
     */
    @Override
    public List<String> listEntries(String key) {
        Block2 b = (Block2) nodesByName.get(key);
        List results = new ArrayList();
        if (b != null && b.outputs != null) for (Iterator i = b.outputs.iterator(); i.hasNext();) {
            ConnectorSpec c = (ConnectorSpec) i.next();
            if (c != null && c.name != null) results.add(c.name);
        }
        return results;
    }

    /**
     * Follows the same rules as listEntries, but reads block.inputs and takes each ConnectorSlot's
     * connectorName.
     */
    @Override
    public List<String> listAliases(String key) {
        Block2 block = (Block2) nodesByName.get(key);
        List results = new ArrayList();
        if (block != null && block.inputs != null) for (Iterator i = block.inputs.iterator(); i.hasNext();) {
            ConnectorSlot slot = (ConnectorSlot) i.next();
            if (slot != null && slot.connectorName != null) results.add(slot.connectorName);
        }
        return results;
    }
}
