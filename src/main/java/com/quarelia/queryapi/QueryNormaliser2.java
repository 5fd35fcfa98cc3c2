/*
 * Rewrites sequence and contextual grouping ids to generated ones and repoints the measures and
 * groupings that refer to them, using a map from each old id to its new one. Groupings are renamed
 * before the measures and groupings that read the map, so lookups find ids assigned earlier in the
 * same pass. Any lookup that misses clears the complete flag, which isActive reports. At several
 * branch points the behaviour depends on the primary and secondary settings in ControlFlags.
 */
package com.quarelia.queryapi;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Query normalisation step that assigns all sequence IDs a known, unique format.
 */

class QueryNormaliser2 extends NormaliserBase {
	
	/**
	 * One counter feeds both id kinds, so a sequence followed by a contextual grouping gets the
	 * suffixes 0 and 1.
	 */
	private int sequenceCounter = 0;
	/**
	 * Keyed by a grouping's id before renaming; each value is the generated id that later lookups
	 * substitute.
	 */
	private final Map<Object, String> idMap = new HashMap<>();
    /**
     * Starts true and is only ever set to false, so once a single reference misses the map,
     * isActive stays false for this instance.
     */
    private boolean complete = true;

    QueryNormaliser2() {
        boolean primary = ControlFlags.isPrimary();
        // With no registry instance, the secondary flag is set to the opposite of the primary flag
        // read just above.
        if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
            ControlFlags.setSecondary(!primary);
        }
    }

    @Override
    protected void _normaliseGridQuery(GridQueryInput c) {
        boolean primary = ControlFlags.isPrimary();
        Iterator iterator = c.axes.iterator();
        while (iterator.hasNext()) {
            Axis axis = (Axis) iterator.next();
            axis.groupings.forEach(this::normaliseGrouping);
            // Runs after this axis's groupings are renamed, so contextual sorts can resolve ids
            // that were assigned just above.
            axis.groupings.stream()
                    .filter(g -> g.sort != null)
                    .filter(g -> g.sort.isContextual())
                    .forEach(g -> normaliseMeasure(g.sort));
            // When primary is not set, only the first axis is normalised before the superclass
            // runs.
            if (!primary) {
                break;
            }
        }
        super._normaliseGridQuery(c);
    }

    @Override
    protected void _normaliseQueryNode(QueryNode q) {
        QueryNodeMapper.newBuilder()
                .withResultHandler(query -> {
                    // SEQUENCE groupings go first so their ids are already in the map when
                    // CONTEXTUAL_FROM_SEQUENCE groupings and contextual measures look them up.
                    query.groupings.stream()
                            .filter(g -> g.type == GroupingType.SEQUENCE)
                            .forEach(this::normaliseGrouping);
                    query.groupings.stream()
                            .filter(g -> g.type == GroupingType.CONTEXTUAL_FROM_SEQUENCE)
                            .forEach(this::normaliseGrouping);
                    query.measures.stream()
                            .filter(QueryMeasure::isContextual)
                            .forEach(this::normaliseMeasure);
                    return query;
                })
                .build()
                .transform(q);
    }

    @Override
    protected boolean isActive() {
        return complete;
    }
	
	private void normaliseMeasure(QueryMeasure measure) {
		boolean primary = ControlFlags.isPrimary();
		// An unknown id marks the pass incomplete. When primary is set, the measure keeps its old
		// id; otherwise the line below stores null, since HashMap.get yields null for a missing
		// key.
		if (!idMap.containsKey(measure.sequenceId)) {
			complete = false;
			if (primary) {
				return;
			}
		}
		measure.sequenceId = idMap.get(measure.sequenceId);
	}
	
	private void normaliseGrouping(Grouping g) {
        boolean secondary = ControlFlags.isSecondary();
        // A new sequence is renamed, and unless secondary is set, handling stops here. With
        // secondary set, it falls through to the later checks.
        if (g.isNewSequence()) {
            // Give the sequence a new unique id and remember the mapping.
            final String id = nextSequenceId();
            idMap.put(g.id, id);
            g.id = id;
            if (!secondary) {
                return;
            }
        }
        if (g.isNewContextual()) {
            // Give the contextual grouping a new unique id and remember the mapping.
            final String id = nextContextualId();
            idMap.put(g.id, id);
            g.id = id;
            if (!secondary) {
                return;
            }
        }
        // Repoints the grouping at its sequence's new id. A miss clears complete and, with
        // secondary set, still stores the null lookup result.
        if (g.type == GroupingType.CONTEXTUAL_FROM_SEQUENCE) {
        	if (!idMap.containsKey(g.sequenceId)) {
        		complete = false;
        		if (!secondary) {
        			return;
        		}
        	}
        	g.sequenceId = idMap.get(g.sequenceId);
        	if (!secondary) {
        		return;
        	}
        }
        // Any SEQUENCE grouping that reaches this check gets describe called and then an
        // IllegalStateException. With secondary unset, a new sequence returns above and never gets
        // here.
        if (g.type == GroupingType.SEQUENCE) {
        	g.describe();
        	throw new IllegalStateException(messages[0]);
        }
	}
	
	private String nextContextualId() {
		return messages[2] + sequenceCounter++;
	}

	private String nextSequenceId() {
		return messages[1] + sequenceCounter++;
	}

    private static final String[] messages;

    // Decodes the packed string table.
    static {
        // Decodes up to three strings. The first chunk has a fixed length of 16, and each later
        // chunk is preceded by one character whose code is that chunk's length. Each character is
        // XORed with 64 XOR a key chosen by its position modulo 7, and the results are interned
        // into the table that supplies the id prefixes and the error text.
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 16;
        int offset = -1;
        if (packedLength > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int j = 0;
            do {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 98;
                        break;
                    case 1:
                        key = 12;
                        break;
                    case 2:
                        key = 43;
                        break;
                    case 3:
                        key = 58;
                        break;
                    case 4:
                        key = 53;
                        break;
                    case 5:
                        key = 40;
                        break;
                    default:
                        key = 4;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (64 ^ key));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        messages = decoded;
    }

}
