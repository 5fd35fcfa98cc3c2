package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.io.IOException;
import java.util.List;

public class ListResultSource extends FractionSampler<List>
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
        takeLeadingFraction();
        return PagedSource.super.fetchPage(p);
    }

    @Override
    public List<FieldMeta> getGroups(){ return groups; }
}
