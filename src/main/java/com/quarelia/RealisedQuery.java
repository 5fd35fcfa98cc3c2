/*
 * Bundles a data table reference, a query reference and a filter into one reflective bean whose
 * equality, hash and copies follow those three fields. Each field may be null. Equality treats two
 * nulls or the same reference as a match and a single null as a mismatch. Copies build a new
 * DataTableRef, QueryRef and Filter2 from each non-null field.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.queryapi.Filter2;

@TypeInfo(group = "ProjectModel", category = "Devices", value = "RealisedQuery")
public class RealisedQuery extends ReflectiveBean {
    
    public DataTableRef table;
    @FieldTagThree
    public QueryRef ref;
    @FieldTagThree
    public Filter2 filter;
    
    @MethodAnnotation
    @Override
    public boolean equalsNested(final Bean bean, final NullResultPolicy nullResultPolicy) {
        final RealisedQuery realisedQuery = (RealisedQuery)bean;
        if (this.table != realisedQuery.table && (this.table == null || realisedQuery.table == null || !BeanUtils3.beansEqual(this.table, realisedQuery.table, nullResultPolicy))) {
            return false;
        }
        if (this.ref != realisedQuery.ref && (this.ref == null || realisedQuery.ref == null || !BeanUtils3.beansEqual(this.ref, realisedQuery.ref, nullResultPolicy))) {
            return false;
        }
        if (this.filter != realisedQuery.filter && (this.filter == null || realisedQuery.filter == null || !BeanUtils3.beansEqual(this.filter, realisedQuery.filter, nullResultPolicy))) {
            return false;
        }
        return true;
    }
    
    @MethodAnnotation
    @Override
    public boolean equalsContent(final Bean bean) {
        final RealisedQuery realisedQuery = (RealisedQuery)bean;
        if (this.table != realisedQuery.table && (this.table == null || realisedQuery.table == null || !this.table.equalsContent((Bean)realisedQuery.table))) {
            return false;
        }
        if (this.ref != realisedQuery.ref && (this.ref == null || realisedQuery.ref == null || !this.ref.equalsContent((Bean)realisedQuery.ref))) {
            return false;
        }
        if (this.filter != realisedQuery.filter && (this.filter == null || realisedQuery.filter == null || !this.filter.equalsContent(realisedQuery.filter))) {
            return false;
        }
        return true;
    }
    
    @MethodAnnotation
    @Override
    public int hashCode() {
        return ((1 * 31 + ((this.table == null) ? 0 : this.table.hashCode())) * 31 + ((this.ref == null) ? 0 : this.ref.hashCode())) * 31 + ((this.filter == null) ? 0 : this.filter.hashCode());
    }
    
    /**
     * Each nested copy gets a null ArgumentHolder, matching how this constructor ignores its own
     * holder.
     */
    public RealisedQuery(final RealisedQuery realisedQuery, final ArgumentHolder argumentHolder) {
        this.table = ((realisedQuery.table == null) ? null : new DataTableRef(realisedQuery.table, null));
        this.ref = ((realisedQuery.ref == null) ? null : new QueryRef(realisedQuery.ref, null));
        this.filter = ((realisedQuery.filter == null) ? null : new Filter2(realisedQuery.filter, null));
    }
    
    @MethodAnnotation
    protected void copyFieldsFrom(final RealisedQuery realisedQuery) {
        this.table = ((realisedQuery.table == null) ? null : new DataTableRef(realisedQuery.table, null));
        this.ref = ((realisedQuery.ref == null) ? null : new QueryRef(realisedQuery.ref, null));
        this.filter = ((realisedQuery.filter == null) ? null : new Filter2(realisedQuery.filter, null));
    }
    
    @MethodAnnotation
    @Override
    public Bean copy() {
        return new RealisedQuery(this, null);
    }
    
    public RealisedQuery() {
    }
}
