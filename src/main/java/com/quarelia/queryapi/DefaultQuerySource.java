package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ApiNameAnnotation;

/**
 * Describes the innermost layer within a query, containing all rows in the data source.
 * When a query starts with this node, it implicitly includes all rows from the default data source.
 */
@ApiNameAnnotation(value="Describes the innermost layer within a query representing all data in the default source.")
@TypeInfo(group="QueryApi", value="DefaultSource", tags = "DefaultQuerySource")
@ApiMarker
@Inspectable
public class DefaultQuerySource extends SourceNode {

	/** Shared instance that can be reused instead of creating new nodes. */
	public static final DefaultQuerySource INSTANCE = new DefaultQuerySource();

	public DefaultQuerySource() {
	}
	
    @Override
	public QueryTypeDescriptor<? extends QueryNode> getNodeType() { return SourceQueryType.INSTANCE; }

    public DefaultQuerySource(final DefaultQuerySource copyFrom, final ArgumentHolder marker) {
        super(copyFrom, null);
    }

    @MethodAnnotation
    protected void copyFields(final DefaultQuerySource copyFrom) {
        super.copyFields(copyFrom);
    }

    @Override
    @MethodAnnotation
    public Bean cloneBean() {
        return new DefaultQuerySource(this, null);
    }

}
