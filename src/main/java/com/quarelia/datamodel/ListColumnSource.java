/*
 * Holds a field-metadata list by reference and returns it as the source's groups, passing the seed
 * and sample size to the SampleBuffer base.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.List;

public class ListColumnSource extends SampleBuffer<List> implements PagedSource {

    private final List<FieldMeta> items;

    public ListColumnSource(List<FieldMeta> items, Long randomSeed, int sampleSize) {
        super(randomSeed, sampleSize);
        this.items = items;
    }


    public ListColumnSource(List<FieldMeta> items, int sampleSize) {
        // Passes null as the seed and leaves it to the base class to handle.
        this(items, null, sampleSize);
    }

    @Override
    public List<FieldMeta> getGroups() {
        return items;
    }

}
