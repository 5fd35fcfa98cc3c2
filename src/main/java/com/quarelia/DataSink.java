/*
 * Declares a write target for records, wide records, triples, pairs and quads, together with key
 * listing, flushing and an action filter. It extends BaseSource, and implementations supply every
 * body except isAvailable.
 */
package com.quarelia;

import java.util.List;

import com.quarelia.util.ContextException;

public interface DataSink extends BaseSource {

    /**
     * Reports false unless an implementation overrides it, so a sink counts as unavailable by
     * default.
     */
    public default boolean isAvailable() {
        return false;
    }

    public List<String> listKeys();

    Boolean addRecord(String join, Object table, Object field1, Integer index, Integer count, String value);

    Boolean addRecordShort(String join, Object table, Object field1, Integer index, String value);

    Boolean addWideRecord(String join, Integer index, Integer count, String field1, Integer start, Integer end, Integer step, String valueString);

    public Boolean addTriple(String subject, String predicate, String object);

    public Boolean addPair(String key, String value);

    public Boolean addQuad(String subject, String predicate, String object, String graph) throws ContextException;

    public void flush() ;

    public boolean accept(ActionType2 actionType2, String action) ;

}
