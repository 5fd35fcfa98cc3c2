/*
 * Describes a database filter that matches rows where a field has any value: it builds a
 * not-equals-null query condition and tags the UI condition with the secondKind operation, while
 * copying only delegates to the base class because the type has no fields of its own.
 */
package com.quarelia.datamodel;

import com.quarelia.FilterCondition;
import com.quarelia.FilterOperation;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group="DataManagerApi", description="Has any value", value="AnyValueDbFilterOptions")
public class AnyValueDbFilterOptions extends AbstractDbFilterOptions {

    public AnyValueDbFilterOptions() {
    }

    @Override
    public com.quarelia.queryapi.Filter2 createCondition(String name, com.quarelia.queryapi.FieldType2 fieldType, com.quarelia.util.FormatSettings formatter) throws DataException3 {
        // The field type and formatter are ignored, and the value is always null, so the operator
        // compares against null.
        return new com.quarelia.queryapi.Filter2(name, com.quarelia.queryapi.FilterOperator.NOT_EQUALS, null);
    }

    @Override
    public void fillDescription(FilterCondition condition) {
        condition.operationNameInternal = FilterOperation.secondKind.literal;
        condition.operator = FilterOperation.secondKind.type.createHandler();
    }

    public AnyValueDbFilterOptions(AnyValueDbFilterOptions copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
    }

    @com.quarelia.bean.MethodAnnotation
    protected void copyFields(AnyValueDbFilterOptions copyFrom) {
        super.copyFields(copyFrom);
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public Bean copy() {
        return new AnyValueDbFilterOptions(this, null);
    }
}
