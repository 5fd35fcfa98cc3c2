/*
 * An options bean that links two fields of a table. By default it keys records by field1, links
 * from field1 to field2 and includes empty nodes. Validation defers to the two FieldRefs, and
 * equality and hashing cover all five settings.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.FieldRef;
import com.quarelia.ValidationContext;
import com.quarelia.bean.TypeInfo;

@TypeInfo("NWRelationalOps")public class RelationalLink extends ViewOptionsBase {
    public FieldRef field1;
    public FieldRef field2;
    public RecordKey recordKey;
    public LinkDirection linkDirection;
    public boolean includeEmptyNodes;
    
    public RelationalLink() {
        this.recordKey=RecordKey.FIELD1;
        this.linkDirection=LinkDirection.FIELD1_TO_FIELD2;
        this.includeEmptyNodes=true;
    }
    
    /**
     * An unset field is accepted, and each set field must accept the table; field2 is checked only
     * if field1 passed.
     */
    @Override public boolean accepts(final DataTable2 dataTable,final ValidationContext context) {
        return (this.field1==null||this.field1.accepts(dataTable,context))&&(this.field2==null||this.field2.accepts(dataTable,context));
    }
    
    @Override
    @com.quarelia.bean.GeneratedMethod
    public boolean contentEqualsFiltered(final com.quarelia.bean.Bean obj,final com.quarelia.bean.PropertyFilter filterForNested) {
        final RelationalLink other=(RelationalLink)obj;
        // The same reference, including two nulls, passes, and exactly one null fails. Otherwise
        // the nested comparison applies the filter, and enums and the boolean are compared by
        // value.
        if(this.field1!=other.field1&&(this.field1==null||other.field1==null||!com.quarelia.bean.BeanComparison.equalsFiltered(this.field1,other.field1,filterForNested))) {
            return false;
        }
        if(this.field2!=other.field2&&(this.field2==null||other.field2==null||!com.quarelia.bean.BeanComparison.equalsFiltered(this.field2,other.field2,filterForNested))) {
            return false;
        }
        if(this.recordKey!=other.recordKey) {
            return false;
        }
        if(this.linkDirection!=other.linkDirection) {
            return false;
        }
        if(this.includeEmptyNodes!=other.includeEmptyNodes) {
            return false;
        }
        return true;
    }
    
    @Override
    @com.quarelia.bean.GeneratedMethod
    public boolean contentEquals(final com.quarelia.bean.Bean obj) {
        final RelationalLink other=(RelationalLink)obj;
        // Same as contentEqualsFiltered, except that nested FieldRefs are compared in full.
        if(this.field1!=other.field1&&(this.field1==null||other.field1==null||!this.field1.contentEquals(other.field1))) {
            return false;
        }
        if(this.field2!=other.field2&&(this.field2==null||other.field2==null||!this.field2.contentEquals(other.field2))) {
            return false;
        }
        if(this.recordKey!=other.recordKey) {
            return false;
        }
        if(this.linkDirection!=other.linkDirection) {
            return false;
        }
        if(this.includeEmptyNodes!=other.includeEmptyNodes) {
            return false;
        }
        return true;
    }
    
    @Override
    @com.quarelia.bean.GeneratedMethod
    public int hashCode() {
        // Each enum contributes its ordinal, or 0 when null; the boolean contributes 1231 or 1237,
        // as Boolean.hashCode does.
        return ((((1*31+(this.field1==null?0:this.field1.hashCode()))*31+(this.field2==null?0:this.field2.hashCode()))
                *31+(this.recordKey==null?0:this.recordKey.ordinal()))*31
                +(this.linkDirection==null?0:this.linkDirection.ordinal()))*31+(this.includeEmptyNodes?1231:1237);
    }
}
