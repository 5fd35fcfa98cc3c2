/*
 * Serves sampled column lists as pages of a DataTable under a fixed list of field metadata, using
 * the sampling of FractionSampleBuffer and the paging defaults of PagedSource.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.io.IOException;
import java.util.List;

public class ListResultSource extends FractionSampleBuffer<List>
				implements PagedSource {

	private final List<FieldMeta> groups;

	public ListResultSource(List<FieldMeta> groups, int capacity, double fraction){
        super(capacity, fraction);
        this.groups = groups;
    }

    public ListResultSource(List<FieldMeta> groups, Long seed, int capacity, double fraction){
        super(seed, capacity, fraction);
        this.groups = groups;
    }

    @Override
    public DataTable fetchPage(Position2 p) throws IOException {
        // Must run before the default paging, which reads totalCount and getPage on the buffer as
        // it stands after this call.
        takeLeadingFraction();
        return PagedSource.super.fetchPage(p);
    }

    /** Offers the column's values to the sample; what the sample keeps is passed on (as ClosableListSource). */
    @Override
    public List filterGroups(List fields) {
        return filterNonNull(fields);
    }

    @Override
    public List<FieldMeta> getGroups(){ return groups; }
}
