/*
 * Wraps a caller-supplied list of field metadata as a paged source built on the SampleBuffer2
 * sampling base, passing an optional seed and a sample size to that base; closing it releases
 * nothing.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.List;

public class ClosableListSource extends SampleBuffer2<List> implements PagedSource {

    private final List<FieldMeta> items;

    public ClosableListSource(List<FieldMeta> items, Long randomSeed, int sampleSize) {
        super(randomSeed, sampleSize);
        // The list is kept by reference, so getGroups returns the caller's own list and any later
        // change to it shows through.
        this.items = items;
    }


    public ClosableListSource(List<FieldMeta> items, int sampleSize) {
        this(items, null, sampleSize);
    }

    @Override
    public void close() throws Exception {

    }


    /** Offers the column's values to the sample; what the sample keeps is passed on. */
    @Override
    public List filterGroups(List fields) {
        // Hands the list to the inherited filterNonNull and returns whatever that call gives back.
        return filterNonNull(fields);
    }

    @Override
    public List<FieldMeta> getGroups() {
        return items;
    }

}
